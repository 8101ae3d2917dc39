/*
 * Loads a saved membrane description from XML into the shared VeltaRex instance. The constructor
 * clears its hash, then readingXML copies the root attributes, the surface file name, the lipid
 * components and every protein into it. Each protein is read by PDBreader from its pdbfile and
 * then given the attribute values, whose compound parts the convert helpers split using the
 * separators XMLWriter writes.
 */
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
		// A malformed document throws JDOMException and an unreadable one IOException, both before
		// any setter on veltaRex runs.
		Document doc = builder.build(path);
		Element description = doc.getRootElement();
		// getAttribute returns null for a missing attribute, so every attribute read here is
		// required; an absent one ends the load with a NullPointerException after earlier fields
		// are already set.
		veltaRex.setName(description.getAttribute("name").getValue());
		veltaRex.setDescription(description.getAttribute("description").getValue());
		veltaRex.setSpecies(description.getAttribute("species").getValue().split(";"));
		veltaRex.setCelltype(description.getAttribute("celltype").getValue());
		veltaRex.setDate(description.getAttribute("date").getValue());
		Element surfaceArea = description.getChild("surfaceArea");
		veltaRex.setVRMLFile(surfaceArea.getAttribute("filename").getValue());
		PDBreader pdbreader = new PDBreader();
		Element lipids = description.getChild("lipids");
		List lipidList = lipids.getChildren("lipidcomponent");
		for (int i = 0; i < lipidList.size(); i++) {
			// For each lipidcomponent, the object returned by getBiLayerType gets its path and
			// name before startup is called.
			veltaRex.setBiLayerType(((Element) lipidList.get(i)).getAttribute("pdbcode").getValue());
			veltaRex.getBiLayerType().setFilepath(((Element) lipidList.get(i)).getAttribute("pdbfile").getValue());
			veltaRex.getBiLayerType().setName(((Element) lipidList.get(i)).getAttribute("name").getValue());
			veltaRex.getBiLayerType().startup();
		}
		Element proteins = description.getChild("proteins");
		List proteinList = proteins.getChildren("protein");
		for (int i = 0; i < proteinList.size(); i++) {
			Protein protein = pdbreader.getProtein(null, ((Element) proteinList.get(i)).getAttribute("pdbfile").getValue());
			protein.setSize(convertStringToDoubleArray(((Element) proteinList.get(i)).getAttribute("size").getValue(), "x"));
			protein.setYTranslationLoad(Float.parseFloat(((Element) proteinList.get(i)).getAttribute("ytanslation").getValue()));
			protein.setRatio(Float.parseFloat(((Element) proteinList.get(i)).getAttribute("ratio").getValue()));
			protein.setQuantity(Integer.parseInt(((Element) proteinList.get(i)).getAttribute("quantity").getValue()));
			protein.setRotationMatrix(convertStringToMatrix3f(((Element) proteinList.get(i)).getAttribute("rotationMatrix").getValue(), "x"));
			protein.setComponent(((Element) proteinList.get(i)).getAttribute("component").getValue());
			protein.setSubcomponent(((Element) proteinList.get(i)).getAttribute("subcomponent").getValue());
			// Only the exact text true sets these flags; any other value gives false.
			protein.setModified(((Element) proteinList.get(i)).getAttribute("manipulated").getValue().equals("true"));
			protein.setSelfmade(((Element) proteinList.get(i)).getAttribute("usergenerated").getValue().equals("true"));
			// Color is three x-separated integers such as 255x0x0; fewer than three tokens throw
			// ArrayIndexOutOfBoundsException, and values outside 0 to 255 make Color throw
			// IllegalArgumentException.
			int[] tmpC = convertStringToIntArray(((Element) proteinList.get(i)).getAttribute("color").getValue(), "x");
			protein.setProteinColor(new Color(tmpC[0], tmpC[1], tmpC[2]));
			Vector tmpP = new Vector();
			// Positions are groups split by _ with ; inside each, so 1;2;3_4;5;6 yields {1,2,3}
			// and {4,5,6}.
			String[] tmpS = convertStringToStringArray(((Element) proteinList.get(i)).getAttribute("positions").getValue(), "_");
			for (int j = 0; j < tmpS.length; j++)
				tmpP.add(convertStringToIntArray(tmpS[j], ";"));
			protein.setProteinPositions(tmpP);
			protein.setNodeName(((Element) proteinList.get(i)).getAttribute("nodename").getValue());
			protein.completeScaling();
			veltaRex.addProtein(protein);
		}
	}

	/**
	 * StringTokenizer skips empty tokens, so 3xx4 gives {3,4}; a non-numeric token throws
	 * NumberFormatException.
	 */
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

	/**
	 * Fills the matrix row by row from the first nine tokens, so 1x0x0x0x1x0x0x0x1 is the
	 * identity; fewer than nine throw ArrayIndexOutOfBoundsException.
	 */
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
