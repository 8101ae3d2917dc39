package ralbeTor;

/**
 * <p><b>Title:</b> IPDBwriter.java </p>
 * <p><b>Package</b>: PDB-parser </p> 
 * <p><b>Description:</b> 
The <b>interface</b> for writing <b>PDBfile</b> <br>
 */
public interface IPDBwriter {

	public void writePDB();
	public String getFilename();
	/**
	 * PDBProgressBar divides this value by 1000 to set its bar maximum.
	 */
	public float getProgressPDB();
	
}
