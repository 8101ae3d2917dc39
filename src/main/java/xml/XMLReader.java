package xml;

import java.awt.Color;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.vecmath.Matrix3f;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

import ralbeTor.PDBreader;

import protein.Protein;

public class XMLReader {

	public XMLReader(String path) throws IOException, JDOMException {
		VeltaRex veltaRex = VeltaRexSingleton.getInstance();
		veltaRex.getHash().clear();
		readingXML(path, veltaRex);
	}

	public void readingXML(String path, VeltaRex veltaRex) throws IOException, JDOMException {
		SAXBuilder builder = new SAXBuilder();
		// do not resolve external entities from the loaded file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		org.jdom.Document doc = builder.build(path);
		org.jdom.Element description = doc.getRootElement();
		veltaRex.setName(description.getAttribute("name").getValue());
		veltaRex.setDescription(description.getAttribute("description").getValue());
		veltaRex.setSpecies(description.getAttribute("species").getValue().split(";"));
		veltaRex.setCelltype(description.getAttribute("celltype").getValue());
		veltaRex.setDate(description.getAttribute("date").getValue());
		org.jdom.Element surfaceArea = description.getChild("surfaceArea");
		veltaRex.setVRMLFile(surfaceArea.getAttribute("filename").getValue());
		PDBreader pdbreader = new PDBreader();
		org.jdom.Element lipids = description.getChild("lipids");
		List lipidList = lipids.getChildren("lipidcomponent");
		for (int i = 0; i < lipidList.size(); i++) {
			veltaRex.setBiLayerType(((org.jdom.Element) lipidList.get(i)).getAttribute("pdbcode").getValue());
			veltaRex.getBiLayerType().setFilepath(((org.jdom.Element) lipidList.get(i)).getAttribute("pdbfile").getValue());
			veltaRex.getBiLayerType().setName(((org.jdom.Element) lipidList.get(i)).getAttribute("name").getValue());
			veltaRex.getBiLayerType().startup();
		}
		org.jdom.Element proteins = description.getChild("proteins");
		List proteinList = proteins.getChildren("protein");
		for (int i = 0; i < proteinList.size(); i++) {
			Protein protein = pdbreader.getProtein(null, ((org.jdom.Element) proteinList.get(i)).getAttribute("pdbfile").getValue());
			protein.setSize2(convertStringToDoubleArray(((org.jdom.Element) proteinList.get(i)).getAttribute("size").getValue(), "x"));
			protein.setYTranslationLoad(Float.parseFloat(((org.jdom.Element) proteinList.get(i)).getAttribute("ytanslation").getValue()));
			protein.setRatio(Float.parseFloat(((org.jdom.Element) proteinList.get(i)).getAttribute("ratio").getValue()));
			protein.setQuantity(Integer.parseInt(((org.jdom.Element) proteinList.get(i)).getAttribute("quantity").getValue()));
			protein.setRotationMatrix(convertStringToMatrix3f(((org.jdom.Element) proteinList.get(i)).getAttribute("rotationMatrix").getValue(), "x"));
			protein.setComponent(((org.jdom.Element) proteinList.get(i)).getAttribute("component").getValue());
			protein.setSubcomponent(((org.jdom.Element) proteinList.get(i)).getAttribute("subcomponent").getValue());
			protein.setModified(((org.jdom.Element) proteinList.get(i)).getAttribute("manipulated").getValue().equals("true") ? true : false);
			protein.setSelfmade(((org.jdom.Element) proteinList.get(i)).getAttribute("usergenerated").getValue().equals("true") ? true : false);
			int[] tmpC = convertStringToIntArray(((org.jdom.Element) proteinList.get(i)).getAttribute("color").getValue(), "x");
			protein.setProteinColor(new Color(tmpC[0], tmpC[1], tmpC[2]));
			Vector tmpP = new Vector();
			String[] tmpS = convertStringToStringArray(((org.jdom.Element) proteinList.get(i)).getAttribute("positions").getValue(), "_");
			for (int j = 0; j < tmpS.length; j++)
				tmpP.add(convertStringToIntArray(tmpS[j], ";"));
			protein.setProteinPositions(tmpP);
			protein.setNodeName(((org.jdom.Element) proteinList.get(i)).getAttribute("nodename").getValue());
			protein.completeScaling();
			veltaRex.addProtein(protein);
		}
	}

	public int[] convertStringToIntArray(String string, String separator) {
		StringTokenizer tokenizer = new StringTokenizer(string, separator);
		int[] output = new int[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			output[i] = Integer.parseInt(tokenizer.nextToken());
			i++;
		}
		return output;
	}

	public Matrix3f convertStringToMatrix3f(String string, String separator) {
		StringTokenizer tokenizer = new StringTokenizer(string, separator);
		float[] tmp = new float[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			tmp[i] = Float.parseFloat(tokenizer.nextToken());
			i++;
		}
		Matrix3f matrix = new Matrix3f();
		matrix.m00 = tmp[0];
		matrix.m01 = tmp[1];
		matrix.m02 = tmp[2];
		matrix.m10 = tmp[3];
		matrix.m11 = tmp[4];
		matrix.m12 = tmp[5];
		matrix.m20 = tmp[6];
		matrix.m21 = tmp[7];
		matrix.m22 = tmp[8];
		return matrix;
	}

	public double[] convertStringToDoubleArray(String string, String separator) {
		StringTokenizer tokenizer = new StringTokenizer(string, separator);
		double[] output = new double[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			output[i] = Double.parseDouble(tokenizer.nextToken());
			i++;
		}
		return output;
	}

	public String[] convertStringToStringArray(String string, String separator) {
		StringTokenizer tokenizer = new StringTokenizer(string, separator);
		String[] output = new String[tokenizer.countTokens()];
		int i = 0;
		while (tokenizer.hasMoreTokens()) {
			output[i] = tokenizer.nextToken();
			i++;
		}
		return output;
	}

}
