package ralbeTor;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import protein.Protein;

/**
 * <p><b>Title:</b> IPDBreader.java </p>
 * <p><b>Package</b>: PDB-parser </p> 
 * <p><b>Description:</b>
<b>Interfaces</b> for <b>reading</b> PDB_file or PDB_files into the memory cell <br>
</p>
 */
public interface IPDBreader {


	/**
	* Gets a set of protein objects into Hashtable 
	* @param PDBcodes <br> 
	* Vector object with PDB-codes.
	* @param DBpath <br> 
	* Path of PDB-files collection within computer.
	* @throws IOException 
	* @return Hashtable object with the protein objects.
	*/
	public Hashtable getProteins(Vector PDBcodes,String DBpath)throws IOException ;

	/**
	* Gets a protein object from PDB-file or from PDB-files collection. 
	* @param PDBcode <br> 
	* PDB-code of the protein store
	* @param DBpath <br> 
	* Path of PDB-files collection within computer.
	* @throws IOException 
	* @return Protein object.
	*/
	public Protein getProtein(String PDBcode,String DBpath)throws IOException ;


	/**
	* Gets a set of protein objects into Hashtable.  
	* @param DBpath <br> 
	* Path of PDB-files collection within computer.
	* @throws IOException 
	* @return Hashtable object with the protein objects.
	*/
	public Hashtable getAllProteins(String DBpath)throws IOException ;
}
