/*
 * Parses PDB text files into Protein objects, either one named file or every ".pdb" file of a
 * directory, and all three public methods go through readFile. readFile takes name, date and code
 * from the header line. It then sorts each later record by its prefix into text buffers,
 * coordinate vectors and counters until the first ENDMDL. Coordinate and annotation records are
 * relabelled to chain A. A chain picked from the DBREF records closes each chain-checked section,
 * so only records read before it are kept. The collection methods keep their result in a shared
 * field that each call replaces.
 */
package ralbeTor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import protein.Protein;

/**
 * <p><b>Title:</b> PDBreader.java </p>
 * <p><b>Package</b>: PDB-parser </p>
 * <p><b>Description:</b>
<b>Class</b> and methods for <b>reading</b> PDB_file or PDB_files into the memory cell <br>
</p>
 * <p><b>Note:</b><br>
 * HEADER, EXPDTA, NUMMODEL and specially dividing PRD records are not supported.
 * </p>
 *
 */
public class PDBreader
implements IPDBreader
{

	/**
	 * Gets a fresh table on each collection call, which is then returned, so a table handed out
	 * earlier is not changed by later calls.
	 */
	private Hashtable hash=null;


	/**
	* Gets a set of protein objects into Hashtable 
	* @param PDBcodes <br> 
	* Vector object with PDB-codes.
	* @param DBpath <br> 
	* Path of PDB-files collection within computer.
	* @throws IOException 
	* @return Hashtable object with the protein objects.
	*/
	public Hashtable getProteins(Vector PDBcodes,String DBpath)throws IOException{

		this.hash=new Hashtable();
		Iterator it=PDBcodes.iterator();

		while(it.hasNext()){
			String PDBcode=(String)it.next();
			// Each code is read from DBpath/<code>.pdb; a repeated code is read again and its
			// earlier entry is overwritten.
			hash.put(PDBcode,this.readFile(PDBcode,DBpath));
		}
		return hash;
	}


	/**
	* Gets a protein object from PDB-file or from PDB-files collection. 
	* @param PDBcode <br> 
	* PDB-code of the protein store
	* @param DBpath <br> 
	* Path of PDB-file or PDB-files collection within computer.
	* @throws IOException 
	* @return Protein object.
	*/
	public Protein getProtein(String PDBcode,String DBpath)throws IOException{
		return this.readFile(PDBcode,DBpath);
	}


	/**
	* Gets a set of protein objects into Hashtable.  
	* @param DBpath <br> 
	* Path of PDB-files collection within computer.
	* @throws IOException 
	* @return Hashtable object with the protein objects.
	*/
	public Hashtable getAllProteins(String DBpath)throws IOException{
		this.hash=new Hashtable();
		File[] pdbs=new File[0];
		File  dir=new File(DBpath);
		// A missing path or a plain file leaves pdbs empty, so an empty table is returned; the
		// suffix test is case-sensitive.
		if ( dir.exists() && dir.isDirectory()) pdbs = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.endsWith(".pdb");
			}
		});
		for (int i = 0; i < pdbs.length; i++) {
			// A null code makes readFile treat the absolute path as the file and take the code
			// from its header; files whose headers share a code overwrite each other here.
			Protein protein=this.readFile(null,pdbs[i].getAbsolutePath());
			this.hash.put(protein.getPDBcode(),protein);
		}
		return hash;
	}


	/**
	* Reads PDBfile from computer. 
	* @param PDBcode <br> 
	* PDB-code of the file, or null if DBpath is the file itself;
	* @param DBpath <br> 
	* Path of PDB-file or PDB-files collection within computer.
	* @throws IOException 
	* @return Protein object.
	*/
	private Protein readFile(String PDBcode,String DBpath)throws IOException{
		
		//Additional variables
		int resSeqCount=0;
		Protein protein=null;
		// Set by ENDMDL; it ends the read loop, so only the first model is taken.
		boolean ter_symbol=false;

		//Stoppers
		boolean SEQRES_stop=false;
		// Each stopper is set when a record of its kind carries the chain held in stop_char; from
		// then on its records are skipped. ATOM_stop also shuts out MODEL, ENDMDL, HETATM, SIGATM,
		// ANISOU, SIGUIJ and TER lines.
		boolean HET_stop=false;
		boolean HELIX_stop=false;
		boolean SHEET_stop=false;
		boolean TURN_stop=false;
		boolean SSBOND_stop=false;
		boolean LINK_stop=false;
		boolean HYDBOND_stop=false;
		boolean SLTBRG_stop=false;
		boolean CISPEP_stop=false;
		boolean ATOM_stop=false;

		//Field declaration
		StringBuffer COMPD=new StringBuffer();
		StringBuffer SOURCE=new StringBuffer();
		StringBuffer DBREF=new StringBuffer();
		StringBuffer SEQRES=new StringBuffer();
		StringBuffer HET=new StringBuffer();
		StringBuffer HETNAM=new StringBuffer();
		StringBuffer FORMUL=new StringBuffer();
		StringBuffer HELIX=new StringBuffer();
		StringBuffer SHEET=new StringBuffer();
		StringBuffer TURN=new StringBuffer();
		StringBuffer SSBOND=new StringBuffer();
		StringBuffer LINK=new StringBuffer();
		StringBuffer HYDBND=new StringBuffer();
		StringBuffer SLTBRG=new StringBuffer();
		StringBuffer CISPEP=new StringBuffer();
		StringBuffer superAtom=new StringBuffer();
		Vector description=new Vector();

		//Header of the file
		String name=null;

		//Quantity counters
		int atom_count=0;
		// Counts kept records outside the coordinate section; added to atom_count to give the
		// protein's line quantity.
		int atom_quantity=0;
		// Text of the previous DBREF line from column 14, without its last character, used to spot
		// a repeat.
		String substring=null;
		// '@' means no stop chain yet; a DBREF repeat replaces it with a chain letter that the
		// chain checks compare against.
		char stop_char='@';
		//Buffers for reader
		String filepath;
		String line;
		StringBuffer current;
		
		// Index 0 holds element symbols and 1 to 3 hold x, y and z, all in atom order.
		Vector[] coordinates=new Vector[4];  //PDBxyz
		Vector atomPosX=new Vector();
		Vector atomPosY=new Vector();
		Vector atomPosZ=new Vector();
		Vector atom=new Vector();
		
		if(PDBcode==null){
			filepath=DBpath;
		}else{
			filepath=new File(DBpath,PDBcode+".pdb").getPath();
		}
		BufferedReader buffreader =new BufferedReader(new FileReader(filepath));

		//Reading a header and date: all tokens but the last two form the name
		StringTokenizer st=new StringTokenizer(buffreader.readLine().substring(7));
		// countTokens shrinks as tokens are taken and i never changes, so the loop stops with two
		// tokens left: for "A B C D" the name is "A B", the date "C" and the code "D".
		for(int i=0;i<st.countTokens()-2;){
			if(name==null){
				name=st.nextToken();
			}else{
				name+=" "+st.nextToken();
			}
		}
		String date=st.nextToken();
		// Without a code, the last header token becomes the code; with one, the code also serves
		// as the name and DBpath becomes the file path stored on the protein.
		if(PDBcode==null){
			PDBcode=st.nextToken();

		}else{
			name=PDBcode;
			DBpath=filepath;
		}

		//reading a PDB-file
		while((line=buffreader.readLine())!=null&&(ter_symbol==false)){

			current=new StringBuffer(line);

			if((line.startsWith("MODEL "))&&(ATOM_stop==false)){
				superAtom.append(line+"\n");
			}else if(line.startsWith("TITLE ")){
				// Keeps each TITLE line from column 10 up to, but not including, its last
				// character.
				description.add(line.substring(10,line.length()-1));
			}else if((line.startsWith("ENDMDL"))&&(ATOM_stop==false)){
				superAtom.append(line+"\n");
				ter_symbol=true;
			}else if((line.startsWith("ATOM"))&&(ATOM_stop==false)){

				// A blank chain is kept; any other chain is kept unless it equals stop_char, which
				// closes the whole coordinate section.
				if(line.charAt(21)!=' '){

					if(line.charAt(21)!=stop_char){

						// Coordinates come from fixed columns: x 30-38, y 38-46, z 46-54, element
						// 76-78. ATOM and SIGATM lines must reach column 78, while HETATM pads a
						// short line's element with two spaces.
						current.setCharAt(21,'A');
						atom_count++;
						superAtom.append(current+"\n");

						//xyz
						atomPosX.add(Double.valueOf(line.substring(30,38)));
						atomPosY.add(Double.valueOf(line.substring(38,46)));
						atomPosZ.add(Double.valueOf(line.substring(46,54)));
						atom.add(line.substring(76,78));
						//residueSequenceNumber
						resSeqCount=Double.valueOf(line.substring(22,26)).intValue();

					}else{
						ATOM_stop=true;
					}

				}else{
					current.setCharAt(21,'A');
					atom_count++;
					superAtom.append(current+"\n");
					//xyz
					atomPosX.add(Double.valueOf(line.substring(30,38)));
					atomPosY.add(Double.valueOf(line.substring(38,46)));
					atomPosZ.add(Double.valueOf(line.substring(46,54)));
					atom.add(line.substring(76,78));
					//residueSequenceNumber
					resSeqCount=Double.valueOf(line.substring(22,26)).intValue();
				}	

			}else if((line.startsWith("HETATM"))&&(ATOM_stop==false)){
				// HETATM has no chain check; it is relabelled whenever the coordinate section is
				// still open.
				current.setCharAt(21,'A');

				atom_count++;
				superAtom.append(current+"\n");
				//xyz
				atomPosX.add(Double.valueOf(line.substring(30,38)));
				atomPosY.add(Double.valueOf(line.substring(38,46)));
				atomPosZ.add(Double.valueOf(line.substring(46,54)));
				// Double.valueOf trims the padded field, so "  42" gives 42; the last number
				// parsed becomes resSeqCount, which later fills DBREF and SEQRES.
				resSeqCount=Double.valueOf(line.substring(22,26)).intValue();
				if(line.length()>=78){
					atom.add(line.substring(76,78));
				}else{
					atom.add("  ");
				}


			}else if((line.startsWith("SIGATM"))&&(ATOM_stop==false)){
				atom_count++;
				current.setCharAt(21,'A');
				superAtom.append(current+"\n");
				//xyz
				atomPosX.add(Double.valueOf(line.substring(30,38)));
				atomPosY.add(Double.valueOf(line.substring(38,46)));
				atomPosZ.add(Double.valueOf(line.substring(46,54)));
				atom.add(line.substring(76,78));
				//residueSequenceNumber
				resSeqCount=Double.valueOf(line.substring(22,26)).intValue();

			}else if((line.startsWith("ANISOU"))&&(ATOM_stop==false)){
				// ANISOU and SIGUIJ lines are counted and copied but add no coordinates, so the
				// coordinate vectors can be shorter than atom_count.
				atom_count++;
				current.setCharAt(21,'A');
				superAtom.append(current+"\n");
			}else if((line.startsWith("SIGUIJ"))&&(ATOM_stop==false)){
				atom_count++;
				current.setCharAt(21,'A');
				superAtom.append(current+"\n");
			}else if((line.startsWith("TER"))&&(ATOM_stop==false)){

				// TER counts toward atom_count and also updates the last residue number.
				atom_count++;
				current.setCharAt(21,'A');
				superAtom.append(current+"\n");
				//residueSequenceNumber
				resSeqCount=Double.valueOf(line.substring(22,26)).intValue();

			}else if(line.startsWith("SOURCE")){

				SOURCE.append(line+"\n");
				atom_quantity++;

			}else if((line.startsWith("SEQRES"))&&(SEQRES_stop==false)){

				// Same chain rule as ATOM, applied to column 11 of SEQRES.
				if(line.charAt(11)!=' '){
					if(line.charAt(11)!=stop_char){
						current.setCharAt(11,'A');
						SEQRES.append(current+"\n");
						atom_quantity++;
					}else{
						SEQRES_stop=true;
					}
				}else{
					current.setCharAt(11,'A');
					atom_quantity++;
					SEQRES.append(current+"\n");
				}

			}else if(line.startsWith("DBREF")){

				// Only the first DBREF line is stored. Each later line is compared with the
				// previous one from column 14 on. The first exact repeat sets stop_char to that
				// line's chain at column 12, and later DBREF lines are ignored. Lines for chains A
				// and B with equal remaining text set stop_char to 'B'.
				if(stop_char=='@'){
					if(substring!=null){
						if(substring.equals(line.substring(14,line.length()-1))){
							stop_char=line.charAt(12);

						}else{
							substring=line.substring(14,line.length()-1);
						}

					}else{
						atom_quantity++;
						substring=line.substring(14,line.length()-1);
						DBREF.append(current+"\n");
					}
				}		

			}else if((line.startsWith("HET "))&&(HET_stop==false)){

				// Same chain rule, on column 12 of HET.
				if(line.charAt(12)!=' '){
					if(line.charAt(12)!=stop_char){
						current.setCharAt(12,'A');
						atom_quantity++;
						HET.append(current+"\n");
					}else{
						HET_stop=true;
					}
				}else{
					atom_quantity++;
					current.setCharAt(12,'A');
					HET.append(current+"\n");
				}
			}else if(line.startsWith("HETNAM")){
				HETNAM.append(line+"\n");
				atom_quantity++;

			}else if((line.startsWith("SSBOND"))&&(SSBOND_stop==false)){

				// Both partner chains, columns 15 and 29, become A, but only the first is checked
				// against stop_char; LINK, HYDBND, SLTBRG, CISPEP, HELIX and TURN follow the same
				// pattern with their own columns.
				if(line.charAt(15)!=' '){
					if(line.charAt(15)!=stop_char){
						current.setCharAt(15,'A');
						current.setCharAt(29,'A');
						atom_quantity++;
						SSBOND.append(current+"\n");
					}else{
						SSBOND_stop=true;
					}

				}else{
					current.setCharAt(15,'A');
					current.setCharAt(29,'A');
					atom_quantity++;
					SSBOND.append(current+"\n");
				}

			}else if((line.startsWith("LINK"))&&(LINK_stop==false)){

				if(line.charAt(21)!=' '){
					if(line.charAt(21)!=stop_char){
						current.setCharAt(21,'A');
						current.setCharAt(51,'A');
						atom_quantity++;
						LINK.append(current+"\n");
					}else{
						LINK_stop=true;
					}
				}else{
					atom_quantity++;
					current.setCharAt(21,'A');
					current.setCharAt(51,'A');
					LINK.append(current+"\n");
				}

			}else if((line.startsWith("HYDBND"))&&(HYDBOND_stop==false)){
				if(line.charAt(21)!=' '){
					if(line.charAt(21)!=stop_char){
						current.setCharAt(21,'A');
						current.setCharAt(52,'A');
						atom_quantity++;
						HYDBND.append(current+"\n");
					}else{
						HYDBOND_stop=true;
					}

				}else{
					current.setCharAt(21,'A');
					current.setCharAt(52,'A');
					atom_quantity++;
					HYDBND.append(current+"\n");
				}

			}else if((line.startsWith("SLTBRG"))&&(SLTBRG_stop==false)){

				if(line.charAt(21)!=' '){
					if(line.charAt(21)!=stop_char){
						current.setCharAt(21,'A');
						current.setCharAt(51,'A');
						SLTBRG.append(current+"\n");
						atom_quantity++;
					}else{
						SLTBRG_stop=true;
					}

				}else{
					current.setCharAt(21,'A');
					current.setCharAt(51,'A');
					SLTBRG.append(current+"\n");
					atom_quantity++;
				}

			}else if((line.startsWith("CISPEP"))&&(CISPEP_stop==false)){

				if(line.charAt(15)!=' '){
					if(line.charAt(15)!=stop_char){
						current.setCharAt(15,'A');
						current.setCharAt(29,'A');
						CISPEP.append(current+"\n");
						atom_quantity++;
					}else{
						CISPEP_stop=true;
					}

				}else{
					current.setCharAt(15,'A');
					current.setCharAt(29,'A');
					CISPEP.append(current+"\n");
					atom_quantity++;
				}

			}else if(line.startsWith("COMPND")){
				COMPD.append(line+"\n");
				atom_quantity++;

			}else if(line.startsWith("FORMUL")){

				FORMUL.append(line+"\n");
				atom_quantity++;

			}else if((line.startsWith("HELIX"))&&(HELIX_stop==false)){

				if(line.charAt(19)!=' '){
					if(line.charAt(19)!=stop_char){
						current.setCharAt(19,'A');
						current.setCharAt(31,'A');
						atom_quantity++;
						HELIX.append(current+"\n");
					}else{
						HELIX_stop=true;
					}

				}else{
					current.setCharAt(19,'A');
					current.setCharAt(31,'A');
					atom_quantity++;
					HELIX.append(current+"\n");
				}

			}else if((line.startsWith("SHEET"))&&(SHEET_stop==false)){
				if(line.charAt(21)!=' '){
					if(line.charAt(21)!=stop_char){
						current.setCharAt(21,'A');
						current.setCharAt(32,'A');
						// Columns 49 and 64 are relabelled only when column 64 is not blank.
						if(current.charAt(64)!=' '){
							current.setCharAt(49,'A');
							current.setCharAt(64,'A');
						}
						atom_quantity++;
						SHEET.append(current+"\n");
					}else{
						SHEET_stop=true;
					}
				}else{
					current.setCharAt(21,'A');
					current.setCharAt(32,'A');
					if(current.charAt(64)!=' '){
						current.setCharAt(49,'A');
						current.setCharAt(64,'A');
					}
					atom_quantity++;
					SHEET.append(current+"\n");
				}

			}else if((line.startsWith("TURN"))&&(TURN_stop==false)){

				if(line.charAt(19)!=' '){
					if(line.charAt(19)!=stop_char){
						atom_quantity++;
						current.setCharAt(19,'A');
						current.setCharAt(30,'A');
						TURN.append(current+"\n");
					}else{
						TURN_stop=true;
					}

				}else{
					atom_quantity++;
					current.setCharAt(19,'A');
					current.setCharAt(30,'A');
					TURN.append(current+"\n");
				}
			}
		}
		coordinates[1]=atomPosX;
		coordinates[2]=atomPosY;
		coordinates[3]=atomPosZ;
		coordinates[0]=atom;

		buffreader.close();

		protein=new Protein(PDBcode);
		protein.setSuperAtom(superAtom.toString());
		protein.setPDBcode(PDBcode);
		// Line quantity is the kept annotation records plus the coordinate-section records.
		protein.set_Line_quantity(atom_quantity+atom_count);
		// Fixed at 1, matching the single model read.
		protein.setModel_count(1);
		protein.setCOMPD(COMPD.toString());
		protein.setHET(HET.toString());
		protein.setHETNAM(HETNAM.toString());
		protein.setSOURCE(SOURCE.toString());

		//DBREF Part
		if(DBREF.toString().length()!=0){
			// Rewrites the kept DBREF line to chain A with the range 1 to the last residue number:
			// resSeqCount 153 puts "   1" in columns 14-18 and " 153" in 20-24.
			DBREF.setCharAt(12,'A');
			DBREF.replace(14,18,spaceGenerater(1,4));
			DBREF.replace(20,24,spaceGenerater(resSeqCount,4));
		}

		protein.setDBREF(DBREF.toString());

		//SEQRES Part
		StringBuffer modifiedSEQRES=new StringBuffer();
		if(SEQRES.toString().length()!=0){

			// Each SEQRES line gets the last residue number in columns 13-17 in place of its own
			// value; the tokenizer skips empty pieces.
			StringTokenizer tok=new StringTokenizer(SEQRES.toString(),"\n",false);
			while(tok.hasMoreTokens()){
				StringBuffer modifiedLine=new StringBuffer(tok.nextToken());
				modifiedLine.replace(13,17,spaceGenerater(resSeqCount,4));
				modifiedSEQRES.append(modifiedLine+"\n");
			}
		}
		protein.setSEQRES(modifiedSEQRES.toString());

		protein.setFORMUL(FORMUL.toString());
		protein.setHELIX(HELIX.toString());
		protein.setSHEET(SHEET.toString());
		protein.setTURN(TURN.toString());
		protein.setDate(date);
		protein.setName(name);
		protein.setAtom_count(atom_count);
		protein.setCoordinates(coordinates);
		// The same array object is passed to both setters.
		protein.setOriginalCoordinates(coordinates);
		protein.setSSBOND(SSBOND.toString());
		protein.setLINK(LINK.toString());
		protein.setHYDBND(HYDBND.toString());
		protein.setSLTBRG(SLTBRG.toString());
		protein.setCISPEP(CISPEP.toString());
		
		// Holds the last residue number read, not a count of distinct residues.
		protein.setResidueSequenceCount(resSeqCount);
		protein.setFilepath(DBpath);
		protein.setDescription(description);

		return protein;
	}


	//INNER HELPERS

	//Left-pads the value with spaces up to the given length
	private String spaceGenerater(int value,int length){
		// 42 with length 4 gives "  42"; a longer value such as 12345 comes back unpadded, so the
		// replaced field grows and the later columns shift right.
		String space="";
		String line_str=String.valueOf(value);
		for(int h=0;h<length-line_str.length();h++){
			space=space+" ";
		}
		line_str=space+line_str;
		return line_str;
	}
}
