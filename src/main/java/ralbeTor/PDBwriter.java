/*
 * Writes the whole membrane model to a PDB text file. The constructor asks for the target file,
 * and writePDB then emits the sections in PDB record order through one FileWriter. Each protein in
 * the singleton's list is placed at several grid positions. Those positions are split into batches
 * of at most max(1, 100000 / atom count), and each batch gets its own chain letter, assigned the
 * same way in every section so that annotation and coordinate records agree. Annotation and
 * coordinate lines come from per-protein template strings, with chain letters, residue numbers,
 * serial numbers and coordinates rewritten for each copy. After the protein coordinates, two lipid
 * layers follow, then a MASTER summary built from counters filled by the earlier sections.
 */
package ralbeTor;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.vecmath.Matrix3f;

import gui.PDBFileFilter;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import protein.Protein;

/**
 * Every record counter below only grows across sections, except the three coordinate counters
 * reset per copy. Running writePDB twice on one instance would therefore carry over the HET,
 * HELIX, SHEET, TURN and SEQRES totals into the second MASTER line.
 */
public class PDBwriter implements IPDBwriter{
    
    /**
     * Single source for the proteins, the lipid template, the membrane title and description, the
     * bilayer spacing and the final protein scaling step.
     */
    VeltaRex membran = VeltaRexSingleton.getInstance();
    /**
     * Target file chosen in the constructor; stays null when nothing was selected, which turns
     * writePDB into a no-op.
     */
    File fi;
    /**
     * This buffer is never used; each section builds its own local buffer instead.
     */
    StringBuffer pdb = new StringBuffer();
    
    
    //Master Record
    int remarkRecord = 8;
    /**
     * MASTER counters; each one is incremented per line written by its section and printed by
     * writeMASTER, so writeMASTER has to run after all of them.
     */
    int numHETRecord = 0;  
    int numHELIXRecord= 0;
    int numSHEETRecord= 0;
    int numTURNRecord= 0;
    /**
     * Stays 0 because no section writes SITE records.
     */
    int numSITERecord= 0;
    /**
     * Matches the fixed output: writeORIGX writes three lines and writeSCALE writes three lines.
     */
    int numXformRecord = 6;
    /**
     * These three are reset for every placed copy in writeMODEL and writeLipid, so MASTER sees
     * only the counts from the last copy processed.
     */
    int nummCoordRecord= 0;
    int numTerRecord= 0;
    int numConectRecord= 0;
    int numSEQRESRecord= 0;
    
    /**
     * Fetched once when the writer is created; every section walks it in the same order, which is
     * what keeps each protein on the same chain letters from section to section.
     */
    Vector vek = membran.getAllProteins();
    
    private String filename;
    /**
     * Grows by one per record or fixed block written; read through getCurrentthreadCount and
     * compared with getProgressPDB's total.
     */
    private float currentthreadCount=0;
    /**
     * Lipid template written twice by writeLipid; its x and z sizes are the grid step for placing
     * every copy.
     */
    private Protein lipid = membran.getBiLayerType();
	/**
	 * Set by writeHeader and reused by writeREVDAT, so the header must be written first.
	 */
	String date;
    /**
     * Grid step along x; a position index of 3 with a lipid width of 8 shifts a copy by 24.
     */
    double lipid_X= lipid.getSize()[0];
    /**
     * Grid step along z, used with the second entry of each position array in the same way.
     */
    double lipid_Z= lipid.getSize()[2];

    
    /**
     * Opens a save dialog and stores the chosen file; nothing is written until writePDB is called.
     */
    public PDBwriter()
    {       
       
        JFileChooser filechooser = new JFileChooser();
        filechooser.setFileFilter(new PDBFileFilter());
        // Blocks until the dialog closes; the returned option is not checked, so only
        // getSelectedFile decides whether a file is used.
        filechooser.showSaveDialog(null);
        fi = filechooser.getSelectedFile();
                
        // With no selection, fi and filename stay null.
        if(fi != null)
        {
            // The check is case-sensitive: "model" becomes "model.pdb", and "model.PDB" becomes
            // "model.PDB.pdb".
            if (!fi.getAbsolutePath().endsWith(".pdb")) 
            {
                fi = new File(fi.toString()+".pdb"); 
            }
            // Keeps the full path; writeHeader prints this string into the HEADER line.
            this.filename = fi.toString();
        }
        
    }
    
    //gives back float for progress bar
    public float getProgressPDB()
    {
	// Estimated total record count for the progress bar: for each protein, its position count
	// times its template line count.
	float progressCount=0;
    
    Protein prot;
    // Walks the same protein list the writers use, so the estimate covers the same copies.
    for(int vekCount=0; vekCount<vek.size(); vekCount++)
    {
	    prot= (Protein) vek.elementAt(vekCount);
	    // Example: 3 positions of a 500-line template add 1500.
	    progressCount += prot.getProteinPositions().size() * prot.get_Line_quantity();
	}
    	// The lipid template is counted twice because writeLipid emits it once per layer; 100
    	// positions of 50 lines add 10000.
    	progressCount+=2*(lipid.getProteinPositions().size() * lipid.get_Line_quantity());
    return progressCount;
    }
    
    
    
    //writes a pdb file
    public void writePDB()
    {
        // Without a chosen file the whole call does nothing.
        if (fi!=null)
        {
			FileWriter out=null;
			try 
			{
				// Creates or overwrites the file using the platform default encoding.
				out = new FileWriter(fi);
				//every pdb file begins with the following keywords
				writeHeader(this.filename,out);
							
							
				//Title statmen
				writeTitle(out);
				

				// The section order below follows the PDB record order; writeHeader above must
				// come before writeREVDAT, which reads the date it sets.
				writeCOMPND(out);
	
				writeSOURCE(out);
				writeKEYWDS(out);
				writeEXPDATA(out);
				writeAUTHOR(out);
				// Relies on the date field filled by writeHeader.
				writeREVDAT(out);

				//Statement REMARK 2: resolution of data entry; if there is no resolution than "NOT APPLICABLE"
				writeREMARK2(out);		
			
				//Statement REMARK 3, REFINEMENT DATA before PDB format 2.2
				writeREMARK3(out);
			  
				writeBREF(out);
				// SEQRES, HET, HELIX, SHEET and TURN fill the counters that writeMASTER prints
				// later.
				writeSEQRES(out);
			
				//Statement for special groups (HET)
				//divide by chain  
				writeHET(out);

				//write statements for secondary structure elements; if its an NMR structure belonging to one model, othwerwise to every model
				//sort by chain
				writeHELIX(out);
				// SHEET uses the same chain-letter reservation as the other sections, so its
				// letters line up with the coordinate records.
				writeSHEET(out);            
				writeTURN(out);

				//write statments for Cross links and cross links for special groups if necessary
				writeSSBOND(out);
				writeLINK(out);
				writeHYDBND(out);
				writeSLTBRG(out);

				//write Statment for special interactions with HET groups if necessary and when the data are given (geometry of salt bridges, hydrogenbonds)
				//sort by chain
				writeCISPEP(out);
			
				//different transformation matrizes or coordinate of Crystallographic cell constants
				writeCRYST1(out);
				// ORIGX and SCALE each write three lines, which matches numXformRecord.
				writeORIGX(out);			
				writeSCALE(out);
			
				//modellcoordinate set for one conformation
				writeMODEL(out);
			
				//here comes the summery statement, MASTER
				writeMASTER(out);
				// END is written last, after MASTER.
				writeEND(out);
			} 
			catch (IOException e) 
			{
				// Reached only for failures while opening the file, because every write method
				// catches its own IOException and lets later sections carry on.
				e.printStackTrace();
			}
			finally
			{
				// Closing flushes whatever the FileWriter still buffers; it is done even after an
				// exception.
				if (out != null)
				{
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
        }
    }
    
   //Every PDB has this line written on the first line of the file, it is an identifier for a file in PDB-format
   private void writeHeader(String filename, FileWriter out)
	{
	    // Formats the current date as two-digit day, month abbreviation in the default locale, and
	    // two-digit year, separated by hyphens.
	    SimpleDateFormat fmt = new SimpleDateFormat(); 
	    fmt.applyPattern( "dd'-'MMM'-'yy"); 
	    Calendar cal = new GregorianCalendar();         
	    // Stored in the field so that writeREVDAT can print the same date.
	    date = fmt.format( cal.getTime() );
	    
		try 
		{
			 // Fields are separated by tabs and spaces rather than fixed columns; the title comes
			 // from the singleton, followed by the date and the full file path.
			 out.write("HEADER \t"+ membran.getMembraneTitle() + "  "  + date+ "  "  + filename+ "\n");
			 // Counts the HEADER line toward the progress total.
			 currentthreadCount++;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
   

    //gives description of PDB-file, often like title
    private void writeTitle(FileWriter out)
    {
        //could be 1 to n lines
        String title= "";
	    // One TITLE line per line of the membrane description; the tokenizer skips empty tokens,
	    // so "A\n\nB" yields two TITLE lines and an empty description yields none.
	    StringTokenizer tok = new StringTokenizer(membran.getDescription(),"\n",false);
	    
	    while(tok.hasMoreTokens())
        {    
            // Accumulates all TITLE lines so they are written with a single call.
            title = title + "TITLE \t"+ tok.nextToken() + "\n";
            currentthreadCount++;
        }
        
        try
        {
        	// One write for the whole TITLE block.
        	out.write(title);
        }
        catch(IOException e)
        {
        	e.printStackTrace();
        }
    }
    
    /*compound Statment, describes the contents of the file in a general way
     *for every distinct Chain part of molecular unit only 1 statement for one field 
     */              
    private void writeCOMPND(FileWriter out)
    {
        // Appends each protein's COMPND template once, unchanged; unlike the batched sections, it
        // is not repeated per placed copy.
        Protein prot;
	    StringBuffer COMPD =  new StringBuffer();
	    
	    // One entry per protein in list order.
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
			COMPD.append(prot.getCOMPD());
			// Counts one record per protein, however many lines its template holds.
			currentthreadCount++;
		}
	    
		try
		{
			out.write(COMPD.toString());
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
    }
    
    //For Model not important at the moment
    private String writeOBSLTE(FileWriter out)
    {
        return null;
    }
    
    //not wichtig fuer Modelle
    private String writeCAVEAT(FileWriter out)
    {
        return null;
    }

    //not important for models
    private String writeSPRSDE(FileWriter out)
    {
        return null;
    }

    //not important for models 
    private String writeJRNL(FileWriter out)
    {
        return null;
    }

    //describes the source of the coordinates in more detail, taxoomic origin, synthetic Molecules
    private void writeSOURCE(FileWriter out)
    {    
        // Same scheme as COMPND, using each protein's SOURCE template.
        Protein prot;
	    StringBuffer SOURCE =  new StringBuffer();
	    
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    SOURCE.append(prot.getSOURCE());
		    // Counts one record per protein.
		    currentthreadCount++;
	    }
	    
		try
		{
			out.write(SOURCE.toString());
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
    }
    
    //write keywords to the Molecules or title
    private void writeKEYWDS(FileWriter out)
    {
    	try
    	{
    		// Fixed line; one progress step.
    		out.write("KEYWDS\t Model described by title\n");
    		currentthreadCount++;
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    //global information about the experiment; X-RAY-DIFFRACTION, SOLUTIONNMR; tells that the structure is theoretical
    private void writeEXPDATA(FileWriter out)
    {
    	try
    	{
    		// Fixed marker that the coordinates form a theoretical model.
    		out.write("EXPDATA\t Theoretical Model\n");
    		currentthreadCount++;
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    //Author keyword: of file maps
    private void writeAUTHOR(FileWriter out)
    {
        try
    	{
    		// Fixed author line.
    		out.write("AUTHOR\t MEMBRANe-EDITOR v1.0\n");
    		currentthreadCount++;
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    //has the PDBformat 2.2 information
    private void writeREVDAT(FileWriter out)
    {
        try
    	{
    		// The date comes from writeHeader; if writeHeader had not run first, date would still
    		// be null here.
    		out.write("REVDAT\t 1 "+ date +" 0 \n");
    		currentthreadCount++;
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    //is not important for Models
    private String writeREMARK1(FileWriter out)
    {
        return null;
    }
    
    //describes resolution
    private void writeREMARK2(FileWriter out)
    {
        try
    	{
    		// Writes two lines, which together with the six lines of writeREMARK3 make up
    		// remarkRecord's 8.
    		out.write("REMARK   2\nREMARK   2 RESOLUTION. NOT APPLICABLE.\n");
    		currentthreadCount++;
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    //describes the methods which where takeen to get the structure and also other remarks
    //this REMARK 3 is V2.2 form, there is another general REMARK 3- Format based on ASCII data
    private void writeREMARK3(FileWriter out)
    {
        try
    	{
    		// Six fixed REMARK 3 lines.
    		out.write("REMARK   3\nREMARK   3 REFINEMENT.\nREMARK   3   PROGRAM     :Membrane-Editor\nREMARK   3   AUTHORS     :Membrane-Editor\nREMARK   3\nREMARK   3 FREE TEXT;\n");
    		currentthreadCount++;
    	}
    	catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }

    //the remarkField for everything that doesnt have its own Field
    private String writeREMARKN(FileWriter out)
    {
        return null;
    }
    
    //gives reference for the model structure if available; to structure of others or depositing authors 
    //complicated, for chain identifiers
    private void writeBREF(FileWriter out)
    {
    	// Column in the DBREF template that receives the chain letter.
    	int pos= 12;
	    StringBuffer records =  new StringBuffer();
	    
	    Protein prot;
        
        // '@' is the character just before 'A', so the first increment below yields 'A'.
        char chainLetter = '@';
        // Letter actually written; it advances once per batch while chainLetter reserves the
        // letters.
        char recordChain = '@';
		StringBuffer current;
	    
	    // Proteins are visited in list order so that letter assignment matches all the other
	    // sections.
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot = (Protein) vek.elementAt(vekCount);
		    
		    
		    // Batch size: how many placed copies share one chain letter. With 2000 atoms this is
		    // 50; above 100000 atoms the quotient is 0 and max raises it to 1.
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    // Number of batches, rounded up: 120 positions with batches of 50 give 3.
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/ loops );
		    
	        // Advances even when this protein has no DBREF template, so later proteins keep the
	        // same letters as in other sections.
	        chainLetter++;

	        
	        // An empty template writes nothing for this protein, but its letters are still
	        // reserved below.
	        if(prot.getDBREF().length()!=0)
	        {
	        	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	// Batch sizes for 120 positions and batches of 50: the running total becomes 50,
	        	// 100, then 150, and since 150 exceeds 120 the last batch is 120 - 100 = 20.
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop+= loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		// One progress step per DBREF record.
	        		currentthreadCount++;
	        		// The whole template is copied as one unit per batch, not split into lines.
	        		current = new StringBuffer(prot.getDBREF());
	        		// Replaces the chain identifier column with this batch's letter.
	        		current.setCharAt(pos, recordChain);
	        		// The numeric field in columns 20 to 24 is multiplied by the batch size, so
	        		// 120 in a batch of 50 becomes 6000. Double.valueOf trims the surrounding
	        		// blanks before parsing.
	        		current.replace(20, 24, spaceGenerater( prot_count * Double.valueOf(current.substring(20, 24)).intValue()   ,4) );
	        		records.append(current);
	        		// The next batch gets the next letter.
	        		recordChain++;
	        	}
	        }		        	
	        // Reserves the remaining entries - 1 letters, so a protein always takes exactly one
	        // letter per batch.
	        for(int j=1;j<entries;j++)
	        	chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {        
	        e.printStackTrace();
	    }
     }
    
    //is not important for models
    private String writeSEQADV(FileWriter out)
    {
        return null;
    }
    
    //the amino acid sequence and chemical modification for each of the sequences listed by a seq resnumber
    //SEQRES continuation
    private void writeSEQRES(FileWriter out)
    {
    	// Chain identifier column in SEQRES lines.
    	int pos = 11;
	    StringBuffer records =  new StringBuffer();
        
        Protein prot;
        
        char chainLetter = '@';
        char recordChain = '@';
		StringBuffer current;
	    StringTokenizer tok;
	    
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    
		    // Same letter reservation as in writeBREF: one letter per protein here, plus entries -
		    // 1 after the loop.
		    chainLetter++;
		    // Same batch size and count as every other section, so SEQRES chains match the
		    // coordinate chains.
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
		    
	        // Proteins without a SEQRES template still consume letters.
	        if(prot.getSEQRES().length()!=0)
	        {
	        	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
	        		// Every template line is emitted once for each copy in the batch, so a 4-line
	        		// template in a batch of 50 gives 200 lines.
	        		for(int h=0;h<prot_count;h++)
	        		{
			        	// The template is re-tokenized for every copy because the tokenizer is
			        	// consumed by the loop.
			        	tok = new StringTokenizer(prot.getSEQRES(),"\n",false);
				        while(tok.hasMoreTokens())
				        {
				            current = new StringBuffer(tok.nextToken());
				            // Counted for MASTER.
				            numSEQRESRecord++;            
				            current.setCharAt(pos, recordChain);
				            // The count field in columns 13 to 17 is multiplied by the batch size;
				            // for example, 300 with 50 copies becomes 15000. spaceGenerater pads
				            // to 4 characters but does not truncate longer numbers.
				            current.replace(13, 17, spaceGenerater( prot_count * Double.valueOf(current.substring(13, 17)).intValue()   ,4) );
				            
				            records.append(current + "\n");
				            currentthreadCount++;			            
				        }
	        		}
	        		// The next batch uses the next letter.
	        		recordChain++;
	        	}
	        }
        	// Completes the reservation of this protein's letters.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }        
    }
    
    //modified residues, first priority; a post translation modification, if necessary
    //only experimental Data, not for crystallografie
    private String writeMODRES(FileWriter out)
    {
        return null;
    }
        
    //this is the Heterogene Field: description of non standart Groups
	//standart groups are: 20 standard amino acids, modifications and special groups
    private void writeHET(FileWriter out)
    {
    	// Chain identifier column in HET lines.
    	int pos= 12;
	    StringBuffer records =  new StringBuffer();
        
        Protein prot;
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
	    StringTokenizer tok;
        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);

		    // Letter reservation is kept identical to the other sections.
		    chainLetter++;
    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
		    
	        //write HET Records
	        if(prot.getHET().length()!=0)
	        {
	        	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		// One pass over the template per copy in the batch.
	        		for(int h=0;h<prot_count;h++)
	        		{
			            // A new tokenizer for each copy, since the previous one is exhausted.
			            tok = new StringTokenizer(prot.getHET(),"\n",false);
				        while(tok.hasMoreTokens())
				        {
				            current = new StringBuffer(tok.nextToken());
				            // Counted for MASTER.
				            numHETRecord++;
				            current.setCharAt(pos, recordChain);
				            // Residue numbers are shifted by the protein's residue count times the
				            // copy index within the batch, the same offset writeMODEL applies to
				            // ATOM lines. For example, 300 residues, h = 2 and residue 5 give 605.
				            // The offset restarts at h = 0 in each batch because each batch has a
				            // new chain letter.
				            current.replace(13, 17, spaceGenerater( Double.valueOf(current.substring(13, 17)).intValue() + prot.getResidueSequenceCount() * h ,4)  );
				            records.append(current + "\n");
	
				            currentthreadCount++;
				        }
	        		}
			        // Advances the written letter per batch.
			        recordChain++;
	        	}
	        }
			
        	// Reserves the rest of this protein's letters.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {	
	    	e.printStackTrace();
	    }
    }
    
    //describes the identity of each heterogen group in the model
    private void writeHETNAM(FileWriter out)
    {
        Protein prot;
    
        StringBuffer HETNAM =  new StringBuffer();
        
        for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
            prot = (Protein) vek.elementAt(vekCount);
            
       
            if(prot.getHETNAM().length()!=0)
	        {
            	StringTokenizer tok = new StringTokenizer(prot.getHETNAM(),"\n",false); 
                while( tok.hasMoreTokens() )
                {
                	String token = tok.nextToken();
                   if(!HETNAM.toString().matches("(?i).*"+ token + ".*"))
                   {
                	   HETNAM.append(prot.getHETNAM());
                       currentthreadCount++;
                   }
                }
	        }                                       
	    }
        try
	    {
	    	out.write(HETNAM.toString());
	    }
	    catch(IOException e)
	    {	
	    	e.printStackTrace();
	    }        
        
    }
    
    //alternative naming if necessary
    private String writeHETSYN(FileWriter out)
    {
        return null;
    }
    
    //Molecular formula for all types of heterogen groups in entries
    private String writeFORMUL(FileWriter out)
    {
        return null;
    }
    

    
	//STRUCTURE SECTION
    //HELIX Record sorted by Models first and then chain Identifier
    private void writeHELIX(FileWriter out)
    {
    	// Columns of the initial and terminal chain identifiers in HELIX lines.
    	int pos =19;
    	int pos2 =31;
	    StringBuffer records =  new StringBuffer();
        
        Protein prot;
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;
        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
            prot= (Protein) vek.elementAt(vekCount);
            
            // Same letter assignment as the coordinate section.
            chainLetter++;
            
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/ loops);
		    
		    
            // Skips writing for proteins without HELIX lines while keeping their letters reserved.
            if( prot.getHELIX().length()!=0)
            {
            	// Serial number for HELIX lines; it restarts at 1 for each protein and keeps
            	// counting across that protein's batches.
            	int line=1;
            	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop+= loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        					        	
	        		// One copy of the helix list per placed protein in the batch.
	        		for(int h=0;h<prot_count;h++)
	        		{			
				        // Fresh tokenizer per copy.
				        tok = new StringTokenizer(prot.getHELIX(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());

		                    // Counted for MASTER.
		                    numHELIXRecord++;
		                    
	
		                    // Both ends of the helix get this batch's letter.
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		                    
		                    // Start and end residues are shifted by the residue count times the
		                    // copy index, so they point at the renumbered residues written by
		                    // writeMODEL.
		                    int residue1 = Double.valueOf(current.substring(21, 25)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(33, 37)).intValue() +  prot.getResidueSequenceCount() * h;
		                    
		                    // Writes the shifted numbers back right-aligned to width 4.
		                    current.replace(21, 25, spaceGenerater( residue1 ,4)  );
		                    current.replace(33, 37, spaceGenerater( residue2 ,4)  );
		                    
		                    // Overwrites the serial field in columns 7 to 10 with the running
		                    // counter.
		                    current.replace(7, 10, spaceGenerater( line ,3)  );
		                    records.append(current + "\n");
		                    line++;
		                    currentthreadCount++;
		                    
		                }
	        		}
			        // The next batch uses the next letter.
			        recordChain++;
	        	}
            }
        	// Finishes the letter reservation.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
        }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }        
        
    }
    //Sheet Record sorted by Models first then chain Identifiers
    private void writeSHEET(FileWriter out)
    {
    	// Columns of the initial and terminal chain identifiers in SHEET lines.
    	int pos=21;
    	int pos2=32;
	    StringBuffer records =  new StringBuffer();   
	    
        Protein prot;
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;

        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    
		    // Per-protein letter, as in every section.
		    chainLetter++;
		    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/ loops);
		    
            // Letters are reserved even if this protein has no SHEET template.
            if( prot.getSHEET().length()!=0)
            {
			    recordChain = chainLetter;
            	// Serial counter restarts at 1 per protein.
            	int line=1;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
	        		// The strand list is repeated for each copy in the batch.
	        		for(int h=0;h<prot_count;h++)
	        		{
			        	// Fresh tokenizer per copy.
			        	tok = new StringTokenizer(prot.getSHEET(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());
		                    
		                    // Counted for MASTER.
		                    numSHEETRecord++;
		                   
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		    
		                    int residue1;
		                    int residue2;
		                    
		                    // Start and end residues shifted per copy, matching the residue
		                    // offsets in writeMODEL.
		                    residue1 = Double.valueOf(current.substring(22, 26)).intValue() +  prot.getResidueSequenceCount() * h;
		                    residue2 = Double.valueOf(current.substring(33, 37)).intValue() +  prot.getResidueSequenceCount() * h;
		                    
		                    current.replace(22, 26, spaceGenerater( residue1 ,4)  );
		                    current.replace(33, 37, spaceGenerater( residue2 ,4)  );
		                    
		                    // The registration part is handled only when the line reaches column
		                    // 68 and that column is not blank. The length test comes first so that
		                    // short strand lines do not cause an index error.
		                    if(current.length()>68 && current.charAt(68)!=' ')
		                    {
			                    // Registration residues are shifted by the same per-copy offset.
			                    residue1 = Double.valueOf(current.substring(50, 54)).intValue() +  prot.getResidueSequenceCount() * h;
			                    residue2 = Double.valueOf(current.substring(65, 69)).intValue() +  prot.getResidueSequenceCount() * h;
			                    
			                    current.replace(50, 54, spaceGenerater( residue1 ,4)  );
			                    current.replace(65, 69, spaceGenerater( residue2 ,4)  );
		        			    
		                    	// Both registration atoms get this batch's chain letter.
		                    	current.setCharAt(49, recordChain);
		                    	current.setCharAt(64, recordChain);
		                    }
		                    
		                    // Replaces the strand serial in columns 7 to 10.
		                    current.replace(7, 10, spaceGenerater( line ,3)  );
		                    records.append(current + "\n");
		                    line++;
		                    currentthreadCount++;
		                }
	        		}
			        // The next batch takes the next letter.
			        recordChain++;
	        	}
            }
        	// Reserves this protein's remaining letters.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
	    
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {	
	    	e.printStackTrace();
	    }
    }
    //Turn Record: positions of short turns (3-10), beta turts, gamma turst and so on
    //sorted by Models then chain identifier, Iterations for similiar structure
    private void writeTURN(FileWriter out)
    {
    	// Columns of the two chain identifiers in TURN lines.
    	int pos=19;
    	int pos2= 30;
	    StringBuffer records =  new StringBuffer();

        Protein prot; 
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;
        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {		    
		    prot= (Protein)vek.elementAt(vekCount);
		    chainLetter++;
		    
		    // Serial counter starts at 1 for each protein, even when the protein has no TURN
		    // template.
		    int line=1;
		    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/ loops);
		   
		    
            // Letters are reserved whether or not a TURN template exists.
            if( prot.getTURN().length()!=0)
            {
            	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
	        		// One copy of the turn list per placed protein.
	        		for(int h=0;h<prot_count;h++)
	        		{
			        	// Fresh tokenizer per copy.
			        	tok = new StringTokenizer(prot.getTURN(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());
		                    
		                    // Counted for MASTER.
		                    numTURNRecord++;
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		                    // Both residue fields are shifted by residue count times copy index.
		                    int residue1 = Double.valueOf(current.substring(20, 24)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(31, 35)).intValue() +  prot.getResidueSequenceCount() * h;
		                    current.replace(20, 24, spaceGenerater( residue1 ,4)  );
		                    current.replace(31, 35, spaceGenerater( residue2 ,4)  );
		                    
		                    // Turn serial written into columns 7 to 10.
		                    current.replace(7, 10, spaceGenerater( line ,3)  );
		                    records.append(current + "\n");
		                    
		                    line++;
			                currentthreadCount++;
		                }
	        		}
			        // Next letter for the next batch.
			        recordChain++;
	        	}
            }
        	// Completes the reservation.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
    }
    
	//CONNECTIVITY ANNOTATION RECORDS
    //Disulfide bond: disulfide bonds between residues and other covalent bonds
    //sorted firs Identifier of Model, then chain identifiers
    private void writeSSBOND(FileWriter out)
    {
    	// Chain identifier columns of the two bonded residues in SSBOND lines.
    	int pos =15;
    	int pos2 =29;
	    StringBuffer records =  new StringBuffer();
        
        Protein prot;
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;
        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    
		    chainLetter++;
		    // Bond serial number, restarted per protein.
		    int line=1;
		    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
            
            // Proteins without SSBOND lines only consume letters.
            if( prot.getSSBOND().length()!=0)
            {
            	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
	        		// Bond list repeated for each copy in the batch.
	        		for(int h=0;h<prot_count;h++)
	        		{
			        	// Fresh tokenizer per copy.
			        	tok = new StringTokenizer(prot.getSSBOND(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		                    // Both residue numbers shifted by the per-copy offset so they match
		                    // the renumbered coordinate records.
		                    int residue1 = Double.valueOf(current.substring(17, 21)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(31, 35)).intValue() +  prot.getResidueSequenceCount() * h;
		                    current.replace(17, 21, spaceGenerater( residue1 ,4)  );
		                    current.replace(31, 35, spaceGenerater( residue2 ,4)  );
		                    
		                    // Writes the serial into columns 7 to 10.
		                    current.replace(7, 10, spaceGenerater( line ,3)  );
		                    records.append(current + "\n");
		                    
		                    line++;
			                currentthreadCount++;
		                }
	        		}
			        // Next batch, next letter.
			        recordChain++;
		        }
            }
	        // Reserves the remaining letters.
	        for(int j=1;j<entries;j++)
	        	chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
    }
    //records record: Covalent bonds (excluding disulfide bridges
	//sorted  by Model then Chain Identifier; Pair of nearbyAtoms
    private void writeLINK(FileWriter out)
    {
    	// Chain columns of the two linked atoms in LINK lines.
    	int pos=21;
    	int pos2=51;
	    StringBuffer LINK =  new StringBuffer();
        
        Protein prot;
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;
           
	    
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    
		    // Per-protein letter, kept in step with the other sections.
		    chainLetter++;
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
		    
		    
	        // Letters are reserved even if no LINK lines exist.
	        if( prot.getLINK().length()!=0)
	        {
		        
	        	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
	        		// Link list repeated per copy; LINK lines get no serial number rewrite.
	        		for(int h=0;h<prot_count;h++)
	        		{
	        			// Fresh tokenizer per copy.
	        			tok = new StringTokenizer(prot.getLINK(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		                    
		                    // Residue fields in columns 22 to 26 and 52 to 56 shifted by the
		                    // per-copy residue offset.
		                    int residue1 = Double.valueOf(current.substring(22, 26)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(52, 56)).intValue() +  prot.getResidueSequenceCount() * h;
		                    
		                    current.replace(22, 26, spaceGenerater( residue1 ,4)  );
		                    current.replace(52, 56, spaceGenerater( residue2 ,4)  );
		                    
		                    LINK.append(current + "\n");
		                    
		                    currentthreadCount++;
		                }
	        		}
			        // Next letter for the next batch.
			        recordChain++;
	        	}
	        }
        	// Finishes the letter reservation.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(LINK.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
    }
        
	//this field is for hydrogen bonds, not necessary for models
    private void writeHYDBND(FileWriter out)
    {
    	// Chain columns of the donor and acceptor residues in HYDBND lines.
    	int pos=21;
    	int pos2=52;
	    StringBuffer records =  new StringBuffer();

        Protein prot;
	    StringBuffer current;
    	StringTokenizer tok;
	
        char chainLetter = '@';
        char recordChain = '@';
        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);

		    // Same letter sequence as the coordinates.
		    chainLetter++;
		    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double) prot.getProteinPositions().size() / loops);
		    
		    
            // No HYDBND template means no output, but the letters stay reserved.
            if( prot.getHYDBND().length()!=0)
            {
            	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		// Bond list repeated per copy.
	        		for(int h=0;h<prot_count;h++)
	        		{
	        			// Fresh tokenizer per copy.
	        			tok = new StringTokenizer(prot.getHYDBND(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		                    // Here the residue fields are five characters wide (22 to 27 and 53 to
		                    // 58), unlike the four-wide fields in the other sections; both are
		                    // shifted per copy.
		                    int residue1 = Double.valueOf(current.substring(22, 27)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(53, 58)).intValue() +  prot.getResidueSequenceCount() * h;    
		                    
		                    // Written back right-aligned at width 5 to keep the wider layout.
		                    current.replace(22, 27, spaceGenerater( residue1 ,5)  );
		                    current.replace(53, 58, spaceGenerater( residue2 ,5)  );
		                    
		                    records.append(current + "\n");
		                    
		                    currentthreadCount++;
		                }
	        		}
	        		// The next batch gets the next letter.
	        		recordChain++;
		    	}
	        }
        
        	// Reserves the rest.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
	    
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
    }
    
    //this field is for salt bridges are the same role as disulfid bridge bonds for salt bridges
    //sort: first chain identifer then Model
    private void writeSLTBRG(FileWriter out)
    {
    	// Chain columns of the two partners in SLTBRG lines.
    	int pos=21;
    	int pos2=51;
	    StringBuffer records =  new StringBuffer();

	    Protein prot;
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;
        
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    // Per-protein letter.
		    chainLetter++;
		    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
		    
            // Letters are reserved even without SLTBRG lines.
            if( prot.getSLTBRG().length()!=0)
            {
            	recordChain = chainLetter;
            
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
	        		// Salt bridge list repeated per copy.
	        		for(int h=0;h<prot_count;h++)
	        		{
	        			// Fresh tokenizer per copy.
	        			tok = new StringTokenizer(prot.getSLTBRG(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current= new StringBuffer( tok.nextToken());
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);

		                    
		                    // Both residue numbers shifted by residue count times copy index.
		                    int residue1 = Double.valueOf(current.substring(22, 26)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(52, 56)).intValue() +  prot.getResidueSequenceCount() * h;  
		                    
		                    current.replace(22, 26, spaceGenerater( residue1 ,4)  );
		                    current.replace(52, 56, spaceGenerater( residue2 ,4)  );
		                    
		                    records.append(current + "\n");
		                    
		                    currentthreadCount++;
		                }
	        		}
	        		// Next letter for the next batch.
	        		recordChain++;
		    	}
	        }
    
        	// Reserves the rest.
        	for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
       
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
    }
    
    //description of Cis ProlinPeptids and other Cis-peptid bonds (including non prolin residues)
    //sorted first model then chain identifiers
    private void writeCISPEP(FileWriter out)
    {
    	// Chain columns of the two residues in CISPEP lines.
    	int pos=15;
    	int pos2=29;
	    StringBuffer records =  new StringBuffer();
        
        Protein prot; 
        char chainLetter = '@';
        char recordChain = '@';
        StringBuffer current;
    	StringTokenizer tok;
                
	    for(int vekCount=0; vekCount<vek.size(); vekCount++)
	    {
		    prot= (Protein) vek.elementAt(vekCount);
		    chainLetter++;
		    // Serial counter restarted for each protein.
		    int line=1;
		    
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
            
            // Letters are reserved regardless of whether CISPEP lines exist.
            if( prot.getCISPEP().length()!=0)
            {
            	recordChain = chainLetter;
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	for(int i=0;i<entries;i++)
	        	{
	        		entries_per_loop += loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		// Peptide list repeated per copy.
	        		for(int h=0;h<prot_count;h++)
	        		{
	        			// Fresh tokenizer per copy.
	        			tok = new StringTokenizer(prot.getCISPEP(),"\n",false);
		                while(tok.hasMoreTokens())
		                {
		                    current = new StringBuffer(tok.nextToken());
		                    current.setCharAt(pos, recordChain);
		                    current.setCharAt(pos2, recordChain);
		                    
		                    // Both residue numbers offset per copy.
		                    int residue1 = Double.valueOf(current.substring(17, 21)).intValue() +  prot.getResidueSequenceCount() * h;
		                    int residue2 = Double.valueOf(current.substring(31, 35)).intValue() +  prot.getResidueSequenceCount() * h;    
		                    
		                    current.replace(17, 21, spaceGenerater( residue1 ,4)  );
		                    current.replace(31, 35, spaceGenerater( residue2 ,4)  );
		                    
		                    // Serial written to columns 7 to 10.
		                    current.replace(7, 10, spaceGenerater( line ,3)  );
			                records.append(current + "\n");
			                
			                line++;
			                currentthreadCount++;
		                }
	        		}
			        // Next letter.
			        recordChain++;
	        	}
            }
	    
	        // Reserves the rest.
	        for(int j=1;j<entries;j++)
		    	chainLetter++;
	    }
        
	    try
	    {
	    	out.write(records.toString());
	    }
	    catch(IOException e)
	    {
	    	e.printStackTrace();
	    }
    }
    
    //this field contains the residueidentifiers and descriptions for the interaction groups
    // can have more then one field if his group of Atoms in different space groups
    //sorted first chain Identifier then model
    private String writeSITE(FileWriter out)
    {
        return null;
    }
    
    
    
    //CRYSTALLOGRAPHIC and COORDINATE TRANSFORMATION SECTION
    //CRYST1 Record: unit cell parameter, space group and z value
    private void writeCRYST1(FileWriter out)
    {
		try
		{
			// Unit cell of 1 Å with 90° angles and space group P 1, the conventional CRYST1 line
			// for structures that are not crystallographic.
			out.write("CRYST1    1.000    1.000    1.000  90.00  90.00  90.00 P 1           1\n");
			currentthreadCount++;
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
   //ORIGX1,ORIGX2,ORIGX3 : if not the origin of the cryst1 unit cell then its here only for NMR structures
    private void writeORIGX(FileWriter out)
    {
		try
		{
			// Identity matrix with zero translation, written as three fixed lines.
			out.write("ORIGX1      1.000000  0.000000  0.000000        0.00000\nORIGX2      0.000000  1.000000  0.000000        0.00000\nORIGX3      0.000000  0.000000  1.000000        0.00000\n");
			currentthreadCount++;
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    //SCALEn: transformation from orchtogognal coordinates to fractional crystalographic units
    private void writeSCALE(FileWriter out)
    {
		try
		{
			// Identity scaling, three fixed lines.
			out.write("SCALE1      1.000000  0.000000  0.000000        0.00000\nSCALE2      0.000000  1.000000  0.000000        0.00000\nSCALE3      0.000000  0.000000  1.000000        0.00000\n");
			currentthreadCount++;
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    //MTRIXn: transformations of the molecular coordinates to equivalent positions
    //important for tranformation matrices of NCS Noncrystallographic Symmetry
    private String writeMTRIX(FileWriter out)
    {
        return null;
    }

    //TVECT: translation vecotrs for infinite polymers; for Membrane-Editor not necessary
    private String writeTVECT(FileWriter out)
    {
        return null;
    }    
    
    //MODEL Record: Model number in multiple NMR models
    private void writeMODEL(FileWriter out)
    {
    	// Finishes scaling the proteins in the singleton before any coordinates are read below.
    	membran.complete_scaling_proteins();
    	
        
        // Chain identifier column in ATOM, HETATM, TER, SIGATM, ANISOU and SIGUIJ lines.
        int pos=21;
	    StringBuffer records =  new StringBuffer();
		
	    Vector prot_coordinates[];
        Protein prot;
        char chainLetter = '@';
        // Running serial number written into columns 6 to 11.
        int line = 1;
        char recordChain = '@';
        double X;
        double Y;
        double Z;
        double arrayShift_X;
        double arrayShift_Z;  
        StringBuffer current;
        
	    for(int vekCount=0; vekCount<vek.size();vekCount++)
	    {		    
	        prot= (Protein)vek.elementAt(vekCount);
		    
		    // Batch size and count use the same formula as the annotation sections, so chain
		    // letters line up with them.
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
	
			X=0;
	        Y=0;
	        Z=0;
		    
	        // Per protein, only the very first template line of the first copy goes through the
	        // special first-line branch.
	        boolean firstLine = true;
	
	        // The letter is advanced before the template check, as in the other sections.
	        chainLetter++;
            // Proteins without a coordinate template still consume their letters.
            if( prot.getSuperAtom().length()!=0)
            {
    		    Vector proteinPosition = prot.getProteinPositions();
    		    int[] intArray; 
	        	int entries_per_loop= 0;
	        	int protein_positions = prot.getProteinPositions().size();
	        	int prot_count = 0;
	        	
	        	// Walks the position list once across all batches; each copy consumes exactly one
	        	// position.
	        	int protein_position_iterator=0;
	        	int prot_coordinates_position;
            	
            	recordChain = chainLetter;
	        	for(int i=0;i<entries;i++)
	        	{
	        		// The serial number restarts for every batch, that is, for every chain letter.
	        		line=1;
	        		entries_per_loop+= loops;
	        		if(entries_per_loop<=protein_positions)
	        			prot_count = loops;
	        		else 
	        			prot_count = protein_positions - (entries_per_loop - loops);
	        		
	        		
		        	// One pass over the coordinate template per placed copy.
		        	for(int h=0;h<prot_count;h++)
		        	{
		        		// Index into the coordinate vectors, reset per copy and advanced once per
		        		// ATOM or HETATM line. The template's coordinate lines must therefore
		        		// appear in the same order and number as the coordinate vectors.
		        		prot_coordinates_position=-1;
			        	
			            // A position is {x index, z index, rotation}.
			            intArray = (int[])proteinPosition.elementAt(protein_position_iterator++);
			            // Grid shift: with position {2, 3, r} and lipid width and depth of 8, the
			            // copy moves by 16 in x and 24 in z.
			            arrayShift_X = intArray[0] * lipid_X;
			            arrayShift_Z = intArray[1] * lipid_Z;  
		
			            // A non-zero rotation entry selects coordinates rotated for that value;
			            // zero uses the stored coordinates.
			            if(intArray[2]!=0)
			            	prot_coordinates = prot.getrotatedCoordinatesforWriter(intArray[2]);
			            else
			            	prot_coordinates = prot.getCoordinates(); 	
			         
			        	// Reset for every copy, so MASTER later prints only the last copy's
			        	// counts.
			        	nummCoordRecord = 0;
			        	numTerRecord = 0;
			        	numConectRecord = 0;
			        	
			        	
				        // Fresh tokenizer over the template for this copy.
				        StringTokenizer tok = new StringTokenizer(prot.getSuperAtom(),"\n",false);
	
				        
				        while(tok.hasMoreTokens())
				        {
				            current= new StringBuffer(tok.nextToken());
				
				            // Only true once per protein.
				            if(firstLine)
				            {
				                firstLine = false;
				                
				                // A leading MODEL line is dropped. So is any first line that is
				                // neither ATOM nor HETATM.
				                if(!current.toString().startsWith("MODEL"))
				                {
				                    if(current.toString().startsWith("ATOM"))
						            {
						                // For ATOM the serial is advanced before it is written.
						                line++;
						                // Tags the atom with this batch's chain letter.
						                current.setCharAt(pos, recordChain);
						                prot_coordinates_position++;
						                
						                
						                //schiebe x Koordinate ins postive
						                X = (Double) prot_coordinates[1].get(prot_coordinates_position) + arrayShift_X;
						                // Y adds the constant 500 also used for the lipid layers,
						                // the protein's own translation, and half the difference
						                // between twice the lipid height and the protein height.
						                // For example, a lipid height of 20 and a protein height
						                // of 30 add 5.
						                Y = (Double)   prot_coordinates[2].get(prot_coordinates_position) + 500 + prot.getYTranslation()+ ( lipid.getSize()[1] * 2 - prot.getSize()[1]) / 2   ;
						                //schiebe z Koordinate ins positive 
						                Z = (Double)   prot_coordinates[3].get(prot_coordinates_position)  + arrayShift_Z;
						                
						                // Coordinates go into the fixed 8-wide fields at columns
						                // 30 to 54.
						                current.replace(30, 38, spaceGeneratorAtom( X ,8)  );
						                current.replace(38, 46, spaceGeneratorAtom( Y ,8)  );
						                current.replace(46, 54, spaceGeneratorAtom( Z ,8)  );
						                // Residue number shifted by residue count times copy
						                // index, matching the annotation sections.
						                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h,4)  );
						                
						                // Serial number right-aligned in columns 6 to 11.
						                current.replace(6, 11, spaceGenerater( line,5)  );
						                
						                
						                records.append(current + "\n");
						                currentthreadCount++;
	
						                
						                nummCoordRecord++;
				                    }
				                    else if(current.toString().startsWith("HETATM"))
					                {
					                    // A first-line HETATM is handled like ATOM: the serial is
					                    // advanced before writing.
					                    line++;
							            current.setCharAt(pos, recordChain);
							            
							            prot_coordinates_position++;
				                        //schiebe x Koordinate ins postive
				                        X = (Double) prot_coordinates[1].get(prot_coordinates_position) + arrayShift_X;
				                        // Same vertical placement as for ATOM lines.
				                        Y = (Double)   prot_coordinates[2].get(prot_coordinates_position) + 500 + prot.getYTranslation()+ ( lipid.getSize()[1] * 2 - prot.getSize()[1]) / 2   ;
				                        //schiebe z Koordinate ins positive 
				                        Z = (Double)   prot_coordinates[3].get(prot_coordinates_position)  + arrayShift_Z;
				                        
				                        
				        			    
				                        current.replace(30, 38, spaceGeneratorAtom( X ,8)  );
				                        current.replace(38, 46, spaceGeneratorAtom( Y,8 )  );
				                        current.replace(46, 54, spaceGeneratorAtom( Z ,8)  );
				                        // Same per-copy residue offset.
				                        current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h ,4)  );
				                        
				                        current.replace(6, 11, spaceGenerater( line,5)  );
					                    
				                        
				                        records.append(current + "\n");
				                        
					                    nummCoordRecord++;
						                currentthreadCount++;
					                }  
				                }
				            }
				            else
				            {              
				            	// MODEL and ENDMDL lines are dropped, so all copies end up in one
				            	// coordinate block without model separators.
				            	if(current.toString().startsWith("MODEL"))
					            {   
					                continue;
					            }
				                else if(current.toString().startsWith("ENDMDL"))
					            {  
				                    continue;
				                }
				                else if(current.toString().startsWith("ATOM"))
					            {
				                    // Counted for MASTER; the serial is advanced before it is
				                    // written.
				                    nummCoordRecord++;
					                line++;
					                current.setCharAt(pos, recordChain);
					                
					                prot_coordinates_position++;
				                    //schiebe x Koordinate ins postive
					                X = (Double) prot_coordinates[1].get(prot_coordinates_position) + arrayShift_X;
					                // Same vertical offset formula as the first-line branch.
					                Y = (Double)   prot_coordinates[2].get(prot_coordinates_position) + 500 + prot.getYTranslation()+ ( lipid.getSize()[1] * 2 - prot.getSize()[1]) / 2   ;
					                //schiebe z Koordinate ins positive 
					                Z = (Double)   prot_coordinates[3].get(prot_coordinates_position)  + arrayShift_Z;
	
					                current.replace(30, 38, spaceGeneratorAtom( X ,8)  );
					                current.replace(38, 46, spaceGeneratorAtom( Y,8 )  );
					                current.replace(46, 54, spaceGeneratorAtom( Z,8 )  );
					                // Per-copy residue offset.
					                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h,4)  );
					                
					                
					                current.replace(6, 11, spaceGenerater( line,5)  );
					                records.append(current + "\n");
					                currentthreadCount++;
					            }
				            	else if(current.toString().startsWith("TER"))
					            {    
				            		// TER keeps its template contents apart from the chain,
				            		// residue and serial fields; it consumes a serial number but
				            		// no coordinates.
				            		numTerRecord++;
					            	current.setCharAt(pos, recordChain);
					                
					                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h ,4)  );
					                current.replace(6, 11, spaceGenerater( line,5)  );
					                records.append(current + "\n");
					                currentthreadCount++;
					                line++;
					            }
				            	else if(current.toString().startsWith("HETATM"))
					            {        
				            		// In this branch the serial is written first and advanced
				            		// afterwards.
				            		nummCoordRecord++;
					        		current.setCharAt(pos, recordChain);
					        		
					        		prot_coordinates_position++;
				                    //schiebe x Koordinate ins postive
				                    X = (Double) prot_coordinates[1].get(prot_coordinates_position) + arrayShift_X;
				                    // Same vertical offset.
				                    Y = (Double)   prot_coordinates[2].get(prot_coordinates_position) + 500 + prot.getYTranslation()+ ( lipid.getSize()[1] * 2 - prot.getSize()[1]) / 2      ;
				                    //schiebe z Koordinate ins positive
				                    Z = (Double)   prot_coordinates[3].get(prot_coordinates_position)  + arrayShift_Z;
				                    
				                    
					               
					                current.replace(30, 38, spaceGeneratorAtom( X ,8)  );
					                current.replace(38, 46, spaceGeneratorAtom( Y ,8) );
					                current.replace(46, 54, spaceGeneratorAtom( Z,8 )  );
					                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h,4)  );
					                current.replace(6, 11, spaceGenerater( line,5)  );
	
					                records.append(current + "\n");
					                currentthreadCount++;
					                line++;
					            }   
				            	else if(current.toString().startsWith("SIGATM"))
					            {    
					            	// SIGATM carries no coordinates to shift; only the chain,
					            	// residue and serial fields are rewritten.
					            	current.setCharAt(pos, recordChain);
					                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h,4)  );
					                current.replace(6, 11, spaceGenerater( line ,5)  );
					                records.append(current + "\n");
	
					                line++;
					                currentthreadCount++;
					            }
				            	else if(current.toString().startsWith("CONECT"))
					            {
				            		//just take it    
					                currentthreadCount++;
					                // Appended as in the template, without the chain, residue or
					                // serial rewrites.
					                records.append(current + "\n");
					            }
				            	else if(current.toString().startsWith("ANISOU"))
					            {        
				            		// ANISOU gets the chain, residue and serial rewrites only.
				            		current.setCharAt(pos, recordChain);
					                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h,4)  );
					                current.replace(6, 11, spaceGenerater( line,5)  );
	
					                records.append(current + "\n");
					                currentthreadCount++;
					                line++;
					            }
				            	else if(current.toString().startsWith("SIGUIJ"))
					            {   
				            		// SIGUIJ is treated the same way as ANISOU.
				            		current.setCharAt(pos, recordChain);
					                current.replace(22, 26, spaceGenerater( Double.valueOf(current.substring(22, 26)).intValue() + prot.getResidueSequenceCount() * h,4)  );
					                
					                current.replace(6, 11, spaceGenerater( line ,5 ) );
					                records.append(current + "\n");
					                currentthreadCount++;
					                line++;
					            }
				            }
			    		
				        }
				        // After each copy, once more than 5,000,000 characters have built up, the
				        // buffer is written and replaced, which bounds memory for large membranes.
				        if(records.length()>5000000)
				        {
				        	try {
				    			out.write(records.toString());
				    			records= new StringBuffer();
							} catch (IOException e) {
								e.printStackTrace();
							}
				        }			    
			        }
		                    	
	
			        // Each batch writes with the next chain letter.
			        recordChain++;
				}
	            
            }
            // Reserves the rest of this protein's letters, mirroring the annotation sections.
            for(int j=1;j<entries;j++)
        		chainLetter++;
	    }
        // Writes whatever remains after the last flush.
        try {
			out.write(records.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
        // Passes the last reserved letter; writeLipid increments it first, so the lipids start on
        // a fresh chain.
        writeLipid(chainLetter,out);
        
    }
    //writes Lipids 2 times
    private void writeLipid(char startChain, FileWriter out)
    {
    	// Height of one lipid layer; it separates the two layers.
    	double lipid_shift_y=  lipid.getSize()[1];
    	// Pre-increment, so the lipids do not reuse the last protein letter.
    	char lipidChain = ++startChain;

        Protein prot; 
        double arrayShift_X;
        double arrayShift_Z;  
   	    StringBuffer LIPID ;
   	    int prot_Count;
   	    double X = 0 , Y = 0 , Z = 0;
   	    int pos = 21;
   	    int prot_coordinates_position;
   	    
   	    // Writes layer i = 1 first and layer i = 0 second.
   	    for(int i=1; i>=0 ;i--)
   	    {	   	        	    
   	    	// Each layer starts with an empty buffer.
   	    	LIPID= new StringBuffer();
   	    	prot = lipid;
   	    	
			if(i == 0)
			{
				//Rotating if tail lipids look upwards 
			    Matrix3f rotation = new Matrix3f();
			    //rotation
			    rotation.rotZ((float) Math.PI);
			    // For the i = 0 layer, a rotation of π about the z axis is passed to lipidScaling
			    // before the coordinates are read; it is reversed after the layer.
			    lipid.lipidScaling(rotation);
			}
			
		    // Copy counter within this layer; it starts at -1 so that the first copy is 0.
		    prot_Count= -1;
   	    
	        prot_coordinates_position = -1;
		    // Read after the rotation so that the i = 0 layer uses the rotated coordinates.
		    Vector[] prot_coordinates = prot.getCoordinates();
		    
		    // Same batching formula as for proteins; each batch gets its own lipid chain letter.
		    int loops = Math.max(1, 100000 / prot.getAtom_count()) ;
		    int entries = (int)Math.ceil((double)prot.getProteinPositions().size()/loops);
	        
		    Vector proteinPosition = prot.getProteinPositions();
		    int[] intArray; 

	    	int entries_per_loop= 0;
	    	int protein_positions = proteinPosition.size();
	    	int prot_count = 0;
	    	int protein_position_iterator=0;
	    	for(int k=0;k<entries;k++)
	    	{
	    		entries_per_loop+= loops;
	    		if(entries_per_loop<=protein_positions)
	    			prot_count = loops;
	    		else 
	    			prot_count = protein_positions - (entries_per_loop - loops);
	    		
	    		
	        	for(int h=0;h<prot_count;h++)
	        	{
	        		// Reset per copy; advanced per HETATM line, so the template's HETATM lines
	        		// must follow the order of the coordinate vectors.
	        		prot_coordinates_position=-1;
		        	
	        		prot_Count++;
		            intArray = (int[])proteinPosition.elementAt(protein_position_iterator++);
		            // Same grid shift as for proteins.
		            arrayShift_X = intArray[0] * lipid_X;
		            arrayShift_Z = intArray[1] * lipid_Z;  
	
		         
		        	// Reset per lipid copy, so MASTER reflects the last lipid copy written.
		        	nummCoordRecord = 0;
		        	numTerRecord = 0;
		        	numConectRecord = 0;
	
		        	// Fresh tokenizer per copy.
		        	StringTokenizer tok = new StringTokenizer(prot.getSuperAtom(),"\n",false);
	
			        while(tok.hasMoreTokens())
			        {
			            StringBuffer current= new StringBuffer(tok.nextToken());
			            
	                    // Only HETATM lines are written; their serial and residue fields stay as
	                    // in the template.
	                    if(current.toString().startsWith("HETATM"))
			            {
						    current.setCharAt(pos, lipidChain);
						    
						    prot_coordinates_position++;
	
	                        //schiebe x Koordinate ins postive
	                        X = (Double) prot_coordinates[1].get(prot_coordinates_position) + arrayShift_X;
	                        // Layer i = 1 sits higher by the layer height plus the bilayer
	                        // spacing; with height 20 and spacing 5 that is 25 above layer 0.
	                        Y = (Double)   prot_coordinates[2].get(prot_coordinates_position) + 500 + i *  ( lipid_shift_y + membran.getBiLayerSpace() ) ;
	                        //schiebe z Koordinate ins positive 
	                        Z = (Double)   prot_coordinates[3].get(prot_coordinates_position)  + arrayShift_Z;
	                        
	
	                        // Shifted coordinates are written into the fixed 8-wide fields.
	                        current.replace(30, 38, spaceGeneratorAtom( X ,8)  );
	                        current.replace(38, 46, spaceGeneratorAtom( Y,8 )  );
	                        current.replace(46, 54, spaceGeneratorAtom( Z ,8)  );
	                        
		                    LIPID.append(current + "\n");
		                    currentthreadCount++;
	                    }
		                // While the copy index is a multiple of 100, the buffer is written after
		                // every template line, so no more than about 100 copies stay buffered.
		                if(prot_Count%100==0)
		                {
			                try {
			        			out.write(LIPID.toString());
			        			LIPID = new StringBuffer();
							} catch (IOException e) {
								e.printStackTrace();
							}
		                }
	                }
	            }
				// Flushes the rest of the batch before its letter changes.
				try {
					out.write(LIPID.toString());
					LIPID = new StringBuffer();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Each batch in each layer gets the next letter; the lettering continues from
				// layer 1 into layer 0.
				lipidChain++;
			}
	        if(i==0)
	        {
			    Matrix3f rotation = new Matrix3f();
			    rotation.rotZ((float) - Math.PI);
			    // Rotating by -π undoes the earlier π rotation, so later users of the lipid
			    // template see it unrotated.
			    lipid.lipidScaling(rotation);
	        }
        }
    }
    //CONECT record: connectivity of nonstandard residues and standard residus in case of different coordinates
    //for Model Editor nonpossible
    private String writeCONECT(FileWriter out)
    {
        return " ";
    }

    //MASTER Record: this record appears in all PDB-files
    private void writeMASTER(FileWriter out)
    {
    	// One MASTER line of 5-wide right-aligned counts, in a fixed order.
    	StringBuffer master =  new StringBuffer();
	    master.append("MASTER");
	    // remarkRecord's 8 matches the two REMARK 2 lines plus the six REMARK 3 lines.
	    master.append(spaceGenerater(remarkRecord,5));
	    // This count field is always written as 0.
	    master.append(spaceGenerater(0,5));
	    master.append(spaceGenerater(numHETRecord,5));
	    master.append(spaceGenerater(numHELIXRecord,5));
	    master.append(spaceGenerater(numSHEETRecord,5));
	    master.append(spaceGenerater(numTURNRecord,5));
	    master.append(spaceGenerater(numSITERecord,5));
	    master.append(spaceGenerater(numXformRecord,5));
	    // The coordinate, TER and CONECT counts come from the last copy written, because they are
	    // reset per copy.
	    master.append(spaceGenerater(nummCoordRecord,5));
	    master.append(spaceGenerater(numTerRecord,5));
	    master.append(spaceGenerater(numConectRecord,5));
	    // Total SEQRES lines across all copies and batches.
	    master.append(spaceGenerater(numSEQRESRecord,5));
	    master.append("\n");
	    
	    currentthreadCount++;
	    try {
			out.write(master.toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	   
    //END Record: end of one PDB-File
    private void writeEND(FileWriter out)
    {
		try
		{
			// Written without a trailing newline.
			out.write("END");
			currentthreadCount++;
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    //method for the calculation of the needed amount of space
	private String spaceGenerater(int num,int length)
	{
		// Right-aligns an integer in a field of the given width; a number wider than the field is
		// returned unpadded and not cut. For example, (7, 4) gives "   7" and (12345, 4) gives
		// "12345".
		String space="";
        String line_str;
        line_str=String.valueOf(num);
        // Pads with one blank per missing character; a negative difference adds none.
        for(int h=0;h<length-line_str.length();h++)
            space=space+" ";
        line_str=space+line_str;

        return line_str;
	}
    //rounds a coordinate so it fits the given width and pads it with leading blanks up to that width
	private String spaceGeneratorAtom(double num,int length)
	 {	
	     // Formats a coordinate to fit an 8-character field, giving up decimals as the integer
	     // part grows.
	     String space="";
	     String line_str;
	     
	
	     // First rounds to three decimals; 123.4567 becomes 123.457, and Java's printed form drops
	     // trailing zeros, so 1.5 stays "1.5".
	     num=((double) Math.round(num * 1000)) / 1000;
	     line_str=String.valueOf(num);
	
	     // A 9-character result is rounded to two decimals, e.g. 12345.679 becomes 12345.68.
	     if(line_str.length()==9)
	     {
	     	num=((double) Math.round(num * 100)) / 100;
	     	line_str=String.valueOf(num);
	     }
	     else if(line_str.length()==10)
	     {
	     	// A 10-character result keeps one decimal.
	     	num=((double) Math.round(num * 10)) / 10;
	     	line_str=String.valueOf(num);
	     }
	     else if(line_str.length()==11)
	     {
	     	// An 11-character result is rounded to a whole number, still printed with ".0".
	     	num=((double) Math.round(num * 1)) / 1;
	     	line_str=String.valueOf(num);
	     }  	
	
	     
	     // Left-pads to the width; " 123.457" fills 8 characters.
	     for(int h=0;h<length-line_str.length();h++)
	         space=space+" ";    
	     line_str=space+line_str;
	     return line_str;
	 }

    /**
     * Null when no file was chosen in the constructor.
     */
    public String getFilename() {
		return filename;
	}
	//gives back an Float value of the amount of lines written to PDB file
    public float getCurrentthreadCount() {
		return currentthreadCount;
	}
}
