/*
 * Saves the state of a VeltaRex instance as an XML membrane description in the layout XMLReader
 * loads. createFile builds a root element with the description attributes, a surfaceArea child,
 * one lipidcomponent for the current bilayer type and one protein element per stored protein.
 * Compound values are flattened into strings by the convert helpers, and writeFile prints the
 * document to the path.
 */
package xml;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.vecmath.Matrix3f;

import veltaRex.VeltaRex;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import protein.Protein;

public class XMLWriter {

	String path;

	public XMLWriter() {

	}

	/**
	 * Stores the path and writes at once; the no-argument constructor does neither.
	 */
	public XMLWriter(String path, VeltaRex veltaRex) {
		this.path = path;
		writer_start(this.path, veltaRex);
	}

	/**
	 * An IOException is shown as a warning dialog and not thrown, so the caller gets no signal
	 * that the write failed.
	 */
	public void writer_start(String path, VeltaRex veltaRex) {
		Document doc = createFile(path, veltaRex);
		try {
			writeFile(doc, path);
		} catch (IOException e) {
			//Error occured during write the file!
			JOptionPane.showMessageDialog(null, "Error occured during write the file!\n\nPlease try again.", "Write Error", JOptionPane.WARNING_MESSAGE);
		}
	}

	public Document createFile(String path, VeltaRex veltaRex) {

		Document doc = new Document();
		Element rootElement = new Element("MEMBRANE-description");
		doc.setRootElement(rootElement);

		// Concatenating with "" turns a null getter result into the text null.
		rootElement.setAttribute("name", veltaRex.getName() + "");
		rootElement.setAttribute("description", veltaRex.getDescription() + "");
		rootElement.setAttribute("species", convertStringArrayToString(veltaRex.getSpecies(), ";"));
		rootElement.setAttribute("celltype", veltaRex.getCelltype() + "");
		rootElement.setAttribute("date", veltaRex.getDate() + "");

		Element surface = new Element("surfaceArea");
		surface.setAttribute("filename", veltaRex.getVRMLFile() + "");
		rootElement.addContent(surface);

		// Only the one current bilayer type is written, as a single lipidcomponent.
		Protein tmpLipid = veltaRex.getBiLayerType();
		Element lipid = new Element("lipids");

		Element lipidcomponent = new Element("lipidcomponent");
		lipidcomponent.setAttribute("pdbcode", tmpLipid.getPDBcode() + "");
		lipidcomponent.setAttribute("pdbfile", tmpLipid.getFilepath() + "");
		lipidcomponent.setAttribute("name", tmpLipid.getName() + "");

		lipid.addContent(lipidcomponent);
		rootElement.addContent(lipid);

		Vector membranProteinVector = veltaRex.getAllProteins();
		Element proteins = new Element("proteins");
		for (int i = 0; i < membranProteinVector.size(); i++) {
			Element protein = new Element("protein");
			Protein tmpProtein = (Protein) membranProteinVector.get(i);

			protein.setAttribute("name", tmpProtein.getName() + "");
			protein.setAttribute("ratio", tmpProtein.getRatio() + "");
			protein.setAttribute("quantity", tmpProtein.getQuantity() + "");
			protein.setAttribute("pdbfile", tmpProtein.getFilepath());
			protein.setAttribute("pdbcode", tmpProtein.getPDBcode() + "");
			protein.setAttribute("size", convertDoubleArrayToString(tmpProtein.getSize(), "x"));
			// The key ytanslation is spelled the same way in XMLReader, so both sides must change
			// together.
			protein.setAttribute("ytanslation", tmpProtein.getYTranslation() + "");
			protein.setAttribute("rotationMatrix", convertMatrix3fToString(tmpProtein.getRotationMatrix(), "x"));
			protein.setAttribute("component", tmpProtein.getComponent() + "");
			protein.setAttribute("subcomponent", tmpProtein.getSubcomponent() + "");
			protein.setAttribute("manipulated", tmpProtein.isModified() + "");
			protein.setAttribute("usergenerated", tmpProtein.isSelfmade() + "");
			// Color is written as red, green and blue joined by x, so pure red is 255x0x0.
			protein.setAttribute("color", tmpProtein.getProteinColor().getRed() + "x" + tmpProtein.getProteinColor().getGreen() + "x" + tmpProtein.getProteinColor().getBlue());
			// The first three ints of each position are joined by ; and positions by _, with no
			// trailing _: positions {1,2,3} and {4,5,6} give 1;2;3_4;5;6.
			String tmpPos = "";
			for (int j = 0; j < tmpProtein.getProteinPositions().size(); j++) {
				tmpPos += ((int[]) tmpProtein.getProteinPositions().get(j))[0] + ";" + ((int[]) tmpProtein.getProteinPositions().get(j))[1] + ";" + ((int[]) tmpProtein.getProteinPositions().get(j))[2] + "";
				tmpPos += (j < (tmpProtein.getProteinPositions().size()) - 1) ? "_" : "";
			}
			protein.setAttribute("positions", tmpPos);
			protein.setAttribute("nodename", tmpProtein.getNodeName() + "");
			proteins.addContent(protein);
		}
		rootElement.addContent(proteins);

		return doc;
	}

	public void writeFile(Document doc, String path) throws IOException {
		XMLOutputter outputter = new XMLOutputter();
		outputter.setFormat(Format.getPrettyFormat());
		// FileOutputStream creates or truncates the file at path.
		FileOutputStream output = new FileOutputStream(path);
		outputter.output(doc, output);
		output.close();
	}

	/**
	 * Puts the separator between values and none after the last, so {1,2} with x gives 1x2; an
	 * empty array gives an empty string.
	 */
	public String convertIntArrayToString(int[] array, String separator) {
		String output = "";
		for (int i = 0; i < array.length; i++)
			output += (i < (array.length) - 1) ? (array[i] + separator) : (array[i] + "");
		return output;
	}

	/**
	 * Writes the nine entries row by row, the order convertStringToMatrix3f reads them back in.
	 */
	public String convertMatrix3fToString(Matrix3f matrix, String separator) {
		String output = "";
		output += matrix.m00 + separator;
		output += matrix.m01 + separator;
		output += matrix.m02 + separator;
		output += matrix.m10 + separator;
		output += matrix.m11 + separator;
		output += matrix.m12 + separator;
		output += matrix.m20 + separator;
		output += matrix.m21 + separator;
		output += matrix.m22;
		return output;
	}

	/**
	 * Uses the separator inside each triple and ; between triples, unlike the _ that createFile
	 * puts between positions.
	 */
	public String convertVectorIntArrayToString(Vector vector, String separator) {
		String output = "";
		for (int i = 0; i < vector.size(); i++) {
			output += ((int[]) vector.get(i))[0] + separator;
			output += ((int[]) vector.get(i))[1] + separator;
			output += ((int[]) vector.get(i))[2] + "";
			output += (i < (vector.size()) - 1) ? ";" : "";
		}
		return output;
	}

	/**
	 * Same joining as convertIntArrayToString; doubles print in Java's default form, e.g. 2.0.
	 */
	public String convertDoubleArrayToString(double[] array, String separator) {
		String output = "";
		for (int i = 0; i < array.length; i++)
			output += (i < (array.length) - 1) ? (array[i] + separator) : (array[i] + "");
		return output;
	}

	public String convertStringArrayToString(String[] array, String separator) {
		String output = "";
		for (int i = 0; i < array.length; i++)
			output += (i < (array.length) - 1) ? (array[i] + separator) : (array[i]);
		return output;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String string) {
		path = string;
	}

}
