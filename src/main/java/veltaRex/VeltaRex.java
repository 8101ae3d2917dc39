package veltaRex;

import java.awt.Color;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.vecmath.Matrix3f;

import ralbeTor.PDBreader;

import protein.Protein;

/**
 * This class is the core of the applications model.
 * Its store data-sets and proteins (where each 
 * protein is related to a hash-entry which
 * is especially important for the deletion of a protein).
 */

public class VeltaRex
{
	PDBreader pdbReader = new PDBreader();
	String vrml = "";
	/**
	 * addComponent and addProtein use keys of the form PDB code + "_" + subcomponent.
	 * addComponents uses getECN() as the key instead.
	 */
	private Hashtable hash = new Hashtable();
	
	private Protein biLayerType; //cell-membrane-type...
	private String description = "uncommented";
	private String name = "undefined";
	private String[] species;
	private String celltype;
	private String date; //date the data-set was created...
	private String title = ""; //title of the data
	private int percent;
	
	private double biLayerSpace = 0.0; //thickness/range the biLayer used in the model
	private double xz_area = 0.0; //size of the area the model is laid out
	private int colorCounter = 0; //used to determine the actual color for the Protein-labels
	
	private Color background_color = new Color(240,240,255);  //color of the VRML-world background
	private Color selection_color = new Color(222,222,255); //color of the selected components markup (in VRML)
	/**
	 * Label colors are handed out cyclically. The array length sets the wrap point.
	 */
	private Color[] colors = {new Color(25,25,112),new Color(110,123,139),new Color(139,69,19),new Color(110,139,61),new Color(139,139,122),new Color(65,105,225),new Color(139,134,78),new Color(139,90,0),new Color(218,165,32), new Color(1,1,1)};
	//nice colors for the proteins
	
	
	/**
	 * Returns the Protein-object
	 * related to the PDB-code and SubComponent 
	 * (which is also used as a key in the hashtable
	 * that points on the related Protein).
	 * @param PDBCode
	 * @return Protein
	 */
	public Protein getProtein(String PDBCode)
	{
		// The key must be the combined key, not a bare PDB code. Returns null if there is no
		// entry.
		return (Protein) hash.get(PDBCode);
	}
	
	/**
	 * Adds a protein to the model
	 * and assigns automatically a color 
	 * for the protein-label.
	 * @param PDBcode
	 * @param sub_componente
	 * @throws IOException
	 */
	public void addComponent(String PDBcode, String sub_componente) throws IOException
	{
		// An entry with the same key is replaced, and the color counter still advances.
		hash.put(PDBcode+"_"+sub_componente, pdbReader.getProtein(PDBcode,"Files/"));
		// The counter is pre-incremented, so the first protein gets colors[1]. With 10 colors, a
		// counter of 9 becomes 10 and wraps to 0.
		if(++colorCounter>=colors.length)
			colorCounter -= colors.length;
		((Protein) hash.get(PDBcode+"_"+sub_componente)).setProteinColor(colors[colorCounter]);
	}
	
	/**
	 * Adds a protein
	 * to the hash-list.
	 * @param protein
	 */
	public void addProtein(Protein protein)
	{
		// No color is assigned here. The protein keeps whatever color it already has.
		hash.put(protein.getPDBcode()+"_"+protein.getSubcomponent(), protein);
	}
	
	/**
	 * Adds multiple Protein-objects
	 * to the model.
	 * @param PDBCodes
	 */
	public void addComponents(Vector PDBCodes)
	{
		Enumeration el = PDBCodes.elements();
		Protein current_protein;
		while(el.hasMoreElements())
		{
			// Every element must be a Protein, despite the parameter name, or a ClassCastException
			// is thrown.
			current_protein = (Protein) el.nextElement(); 
			hash.put(current_protein.getECN(),current_protein);
		}
		
	}
	
	/**
	 * Removes a Protein
	 * due to its PDB-code
	 * and its SubComponent
	 * @param PDBCode
	 */
	public void removeComponent(String PDBCode)
	{
		// Expects the same combined key used when adding. An unknown key does nothing.
		hash.remove(PDBCode);
	}
	
	/**
	 * Removes multiple proteins
	 * due to their PDB-codes and Subcomponents.
	 * @param PDBCodes
	 */
	public void removeComponents(Set PDBCodes)
	{
		Iterator it = PDBCodes.iterator();
		while(it.hasNext())
			hash.remove(it.next().toString());
	}
	
	/**
	 * Removes/cleans all proteins
	 * from the current view.
	 */
	public void removeAllComponents()
	{
		// This replaces the table. Tables or key sets obtained earlier through getHash or
		// getProteinNames still hold the old entries.
		this.hash = new Hashtable();
	}
	
	/**
	 * sets the description
	 * for the model/cell-membrane.
	 * @param Description
	 */
	public void setDescription(String Description)
	{ 
		description = Description; 
	}
	
	/**
	 * Returns the description
	 * for the model/cell-membrane.
	 * All described using a String.
	 * @return
	 */
	public String getDescription()
	{ 
		return description; 
	}
	
	/**
	 * Sets the type of biLayer
	 * (cell-type) for a fast revelation
	 * about the origin and behaviour
	 * of the cell.
	 * @param name
	 * @throws IOException
	 */
	public void setBiLayerType(String name) throws IOException
	{
		this.biLayerType = pdbReader.getProtein(name,"Files/");
		// The fixed rotation is applied only for "pc2_exp", and before scaling.
		if(name.equals("pc2_exp"))
			this.biLayerType.setRotationMatrix(new Matrix3f(0.1197f,-0.594f,-0.7955f,-0.977f,-0.21f,0.011f,-0.175f,0.776f,-0.606f));
		this.biLayerType.completeScaling();
		// This reads biLayerType, so it must follow the assignment above. Calling it before any
		// bilayer is set throws a NullPointerException.
		this.setxz_area();
	}
	
	/**
	 * Returns a Vector
	 * with all Protein-objects saved
	 * in the model.
	 * @return Vector
	 */
	public Vector getAllProteins()
	{
		// The order follows Hashtable enumeration, not insertion order.
		Vector vec = new Vector(); Enumeration e = hash.keys();
		while(e.hasMoreElements())
			vec.add(hash.get(e.nextElement()));
		return vec;
	}
	
	/**
	 * Returns the PDB-codes
	 * of all Proteins saved in
	 * the hashtable.
	 * @return
	 */
	public Set getProteinNames()
	{
		// This is a live view of the table. Removing keys from it removes them from the model.
		return hash.keySet();
	}
	
	public String getCelltype()
	{
		return celltype;
	}
	
	public void setCelltype(String celltype)
	{
		this.celltype = celltype;
	}
	
	public String getMembraneTitle()
	{
		return this.title;
	}
	
	public void setMembraneTitle(String title)
	{
		this.title = title;
	}
	
	public void setDate(String date)
	{
		this.date = date;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String[] getSpecies()
	{
		if(species == null)
		{
			// Never returns null. Unset species give a one-element array holding an empty string.
			String[] tmp = {""};
			return tmp;
		}
		return species;
	}
	
	public void setSpecies(String[] species)
	{
		this.species = species;
	}
	
	public String getDate()
	{
		return this.date;
	}
	
	/**
	 * Returns the number
	 * of Proteins currently saved
	 * in the model.
	 * @return number
	 */
	public int countProteins()
	{ 
		return hash.size();
	}
	
	public int getPercent()
	{
		return percent;
	}
	
	public void setPercent(int percent)
	{
		this.percent = percent;
	}
	
	/**
	 * Returns the biLayer-Protein-object.
	 * @return Protein
	 */
	public Protein getBiLayerType()
	{
		return biLayerType;
	}
	
	/**
	 * Returns the Color-array
	 * which is used to make the labels
	 * in different colors.
	 * @return
	 */
	public Color[] getColors()
	{
		return colors;
	}
	
	public Color getColor(int i)
	{
		// Wraps the index by repeated subtraction. For example, 23 with 10 colors gives 3. A
		// negative index is not wrapped.
		while(i>=this.getColors().length)
			i -= this.getColors().length;
		return colors[i];
	}
	
	/**
	 * returns the data stored in the model 
	 * represented by a hashtable(pdbcode-protein).
	 * @return
	 */
	public Hashtable getHash()
	{
		// Returns the live table, so changes made by callers affect the model.
		return hash;
	}
	
	/**
	 * sets the data stored in the model 
	 * to the hashtable(pdbcode-protein).
	 */
	public void setHash(Hashtable hash)
	{
		this.hash = hash;
	}
	
	/**
	 * makes a complete-scaling for all
	 * Protein-objects currently saved in
	 * the hashtable.
	 */
	public void complete_scaling_proteins()
	{
		Vector vector = this.getAllProteins();
		Iterator it = vector.iterator();
		Protein protein;
		
		while(it.hasNext())
		{
			protein = (Protein) it.next();
			protein.completeScaling();
		}
	}
	
	/**
	 * returns a special background-color for the view.
	 * @return
	 */
	public Color getBackground_color() 
	{
		return background_color;
	}
	
	/**
	 * sets a special background-color for the view.
	 * @param background_color
	 */
	public void setBackground_color(Color background_color)
	{
		this.background_color = background_color;
	}
	
	/**
	 * returns a special color in which the selection-objects are represented
	 * to a user of the program
	 * @return
	 */
	public Color getSelection_color() 
	{
		return selection_color;
	}
	
	/**
	 * sets a special color in which the selection-objects are represented
	 * to a user of the program
	 * @param selection_color
	 */
	public void setSelection_color(Color selection_color)
	{
		this.selection_color = selection_color;
	}
	
	/**
	 * returns the range/thickness (bilayer-space) of the model
	 */
	public double getBiLayerSpace()
	{
		return this.biLayerSpace;
	}
	
	/**
	 * sets the range/thickness (bilayer-space) of the model
	 * @param biLayerSpace
	 */
	public void setBiLayerSpace(double biLayerSpace)
	{
		this.biLayerSpace = biLayerSpace;
	}
	
	/**
	 * returns the size of the area the model is laid out
	 */
	public double getXz_area()
	{
		return this.xz_area;
	}
	
	/**
	 * sets the size of the area the model is laid out
	 * @param xz_area
	 */
	public void setxz_area(double xz_area)
	{
		this.xz_area = xz_area;
	}
	
	/**
	 * sets the size of the area the model is laid out,
	 * by using a biLayer-object.
	 */
	public void setxz_area()
	{
		// This equals 2400 × size[0] × size[2]. For example, sizes 2 and 3 give 14400.
		this.xz_area = 2.0 * 30.0 * this.biLayerType.getSize()[0] * 2.0 * 20.0 * this.biLayerType.getSize()[2];
	}
	
	public String getVRMLFile()
	{
		return this.vrml;
	}
	
	public void setVRMLFile(String vrml)
	{
		this.vrml = vrml;
	}
}
