package msg;

import gui.Msg_panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

import protein.Protein;

/**
 * Panel that draws an mWidth x mHeight grid of cells and places ProteinElement children on it by
 * hand (null layout). A cell (x,y) sits at pixel (x*ratioWidth + offsetX, y*ratioHeight +
 * offsetY). Cell occupancy is kept in busy under keys "x_y".
 */
public class ProteinMatrix extends JPanel {

	Msg_panel alles;
    
	int mHeight;
    int mWidth;

    int wHeight;
    int wWidth;

    int ratioWidth;
    int ratioHeight;

    int resizeValue = 0;

    int maxTry = 5000;

    int mZoom = 0;
    int mZoomFactor = 10; //10%

    boolean debugModus = false;

    Color colorBackground = VeltaRexSingleton.getInstance().getBackground_color();

    Vector elementList = new Vector();

    VeltaRex veltaRex;

    Hashtable busy = new Hashtable();

    MatrixProgressBar progbar;

    // ********************
    // ProteinMatrix
    // ********************

    public ProteinMatrix(Msg_panel a, int wW, int wH){

    	alles=a;

    	mHeight=alles.getMHeight();
    	mWidth=alles.getMWidth();
    	
    	veltaRex = VeltaRexSingleton.getInstance();
        elementList = veltaRex.getAllProteins(); //get all protein elements

        // calculate proper size for matrix grafic element regarding the matrix-space ratio and the actual panel-size

        calculateMatrixStartSize(wW, wH, mWidth, mHeight);

        if(debugModus) System.out.println("Different Proteins: "+elementList.size());

        this.setBackground(colorBackground);

        this.setLayout(null);

        generateMatrix(wWidth, wHeight);
    }

    // ********************
    // generateMatrix
    // ********************

    public void generateMatrix(int wW, int wH){

        // set proper preferred panel size
        // for scroll-pane usage
        // + 1 for matrix end-border (bottom end right)

        this.setPreferredSize(new Dimension(wW+1,wH+1));

        // The +1 above leaves room for the right and bottom edge of the last row and column of
        // ovals.
        if(debugModus) System.out.println("wWidth: "+wW+" - wHeight: "+wH);

        calculateRatio(wH, wW, mHeight, mWidth);

        // save actual matrix size in private vars for resize and zoom methods
        wWidth=wW;
        wHeight=wH;
        
    }

    // ********************
    // changeElements
    // ********************
    // is called of resize, zoom_in and zoom_out
    // recalculates proteinElement panel size and position in matrix
    
    public void changeElements(){
    	
    	// Must run after generateMatrix has recomputed the ratios and after the offsets are set,
    	// because both are read here.
    	for(int i=0;i<this.getComponents().length;i++){
    		if(!(this.getComponent(i) instanceof ProteinElement)) continue; // the progress bar
    		ProteinElement tmp = (ProteinElement)this.getComponent(i);
    		
    		// Element sizes are always cells*ratio+1. Here the old ratio turns the pixel size back
    		// into cells and the new ratio scales it up. Example: 4 cells at ratio 8 is 33 px, and
    		// at ratio 10 becomes (32/8)*10+1 = 41. The height is also divided by the stored width
    		// ratio, which holds because calculateRatio keeps both ratios equal.
    		tmp.setSize(((tmp.getWidth()-1)/tmp.getRatio()*ratioWidth)+1, ((tmp.getHeight()-1)/tmp.getRatio()*ratioHeight)+1); //(tmp.getWidth-1)/tmp.getRatio() -> just protein without lipids
    		tmp.setLocation(tmp.getPX()*ratioWidth+alles.getMOffsetX(), tmp.getPY()*ratioHeight+alles.getMOffsetY());
    		// This must follow the setSize above, which still needs the old ratio.
    		tmp.setRatio(ratioWidth);
    		tmp.setVWidth(tmp.getWidth());
    		tmp.setVHeight(tmp.getHeight());
    		tmp.setMOffsetX(alles.getMOffsetX());
    		tmp.setMOffsetY(alles.getMOffsetY());
    	}
    }
    
    // ********************
    // changeResize
    // ********************
    // is called on window resize
    // -> if element does not fit in window -> adapt to new window size
    // -> if element does fit in window -> fill window

    public void changeResize(){

    	if(debugModus) System.out.println("tw"+this.getWidth());
    	if(debugModus) System.out.println("th"+this.getHeight());
    	if(debugModus) System.out.println("ww"+wWidth);
    	if(debugModus) System.out.println("wh"+wHeight);

    	// The first three branches center the grid when the panel is larger on one or both axes.
    	// The last three reset the offset to 0 when grid plus offset no longer fits, so the grid
    	// can be scrolled from its edge.
    	if(wWidth<this.getWidth()-1 && wHeight<this.getHeight()-1){

            if(debugModus) System.out.println("resize");
            
            if(debugModus) System.out.println("resizeValue: "+resizeValue);
            
            alles.setMOffsetX((this.getWidth()-wWidth)/2);
            alles.setMOffsetY((this.getHeight()-wHeight)/2);

            generateMatrix(wWidth, wHeight);
            changeElements();
            
            this.repaint();
            this.revalidate();

    	}else if(wWidth<(this.getWidth()-1)){
    		
    		if(debugModus) System.out.println("resize w <");

    		alles.setMOffsetX((this.getWidth()-1-wWidth)/2);
            
    		generateMatrix(wWidth, wHeight);
            changeElements();
            this.repaint();
            this.revalidate();

    	}else if(wHeight<(this.getHeight()-1)){

    		if(debugModus) System.out.println("resize h <");

    		alles.setMOffsetY((this.getHeight()-1-wHeight)/2);
            
    		generateMatrix(wWidth, wHeight);
            changeElements();
            this.repaint();
            this.revalidate();
            
    	}else if((wWidth+alles.getMOffsetX())>(this.getWidth()-1) && (wHeight+alles.getMOffsetY())>(this.getHeight()-1)){
    		
    		if(debugModus) System.out.println("resize w > & h >");
    		
    		alles.setMOffsetX(0);
            alles.setMOffsetY(0);

            generateMatrix(wWidth, wHeight);
            changeElements();
            
            this.repaint();
            this.revalidate();
            
    	}else if((wWidth+alles.getMOffsetX())>(this.getWidth()-1)){

    		if(debugModus) System.out.println("resize w >");

    		alles.setMOffsetX(0);

            generateMatrix(wWidth, wHeight);
            changeElements();
            
            this.repaint();
            this.revalidate();
    		
    	}else if((wHeight+alles.getMOffsetY())>(this.getHeight()-1)){

    		if(debugModus) System.out.println("resize h >");

    		alles.setMOffsetY(0);

            generateMatrix(wWidth, wHeight);
            changeElements();
            
            this.repaint();
            this.revalidate();

    	}
        
    }
    
    // ********************
    // changeZoomIn
    // ********************
    // changes matrix size, position and its proteinElements by zoom in action
    
    public void changeZoomIn(){

    	int wWidthOld = wWidth;

    	// Grows the size by mZoomFactor percent, then snaps it down to whole cells.
    	wWidth=(wWidth+(wWidth*mZoomFactor/100));
    	wWidth=(wWidth/mWidth)*mWidth;
    	wHeight=(wHeight+(wHeight*mZoomFactor/100));
    	wHeight=(wHeight/mHeight)*mHeight;
    	
    	// If snapping lost the whole gain, the cell size is forced up by one pixel so every zoom
    	// step is visible. Example: 100 cells at 800 px becomes 880, snaps back to 800, and is
    	// forced to 900.
    	if(wWidthOld/mWidth==wWidth/mWidth){
    		wWidth=((wWidth/mWidth)+1)*mWidth;
    		wHeight=((wHeight/mHeight)+1)*mHeight;
    	}

    	// mZoom counts the net change in pixels per cell, not zoom steps.
    	mZoom+=((wWidth/mWidth)-(wWidthOld/mWidth));

    	if(debugModus) System.out.println("ZOOM IN: "+mZoom);
    	
    	// The offset is 0 when the grid is larger than the panel, so scrolling starts at the
    	// top-left; otherwise the grid is centered.
    	alles.setMOffsetX(this.getWidth()<wWidth?0:(this.getWidth()-wWidth)/2);
        alles.setMOffsetY(this.getHeight()<wHeight?0:(this.getHeight()-wHeight)/2);

        generateMatrix(wWidth, wHeight);
        changeElements();
        
        this.repaint();
        this.revalidate();
    	
    }
    
    // ********************
    // changeZoomOut
    // ********************
    // changes matrix size, position and its proteinElements by zoom out action
    
    public void changeZoomOut(){

    	// Zooming out only while cells are wider than one pixel, so each step leaves the cell size
    	// at one pixel or more.
    	if(ratioHeight>1){

    		int wWidthOld = wWidth;

        	wWidth=(wWidth-(wWidth*mZoomFactor/100));
        	wWidth=(wWidth/mWidth)*mWidth;
        	wHeight=(wHeight-(wHeight*mZoomFactor/100));
        	wHeight=(wHeight/mHeight)*mHeight;
        	
        	// Mirror of the zoom-in rule: if snapping kept the cell size, the size drops by one
        	// pixel per cell.
        	if(wWidthOld/mWidth==wWidth/mWidth){
        		wWidth=((wWidth/mWidth)-1)*mWidth;
        		wHeight=((wHeight/mHeight)-1)*mHeight;
        	}

        	mZoom+=((wWidth/mWidth)-(wWidthOld/mWidth));
        			

        	if(debugModus) System.out.println("ZOOM IN: "+mZoom);
        	
        	// Centers against the parent's size (the visible area), while zoom-in uses this
        	// panel's own size.
        	alles.setMOffsetX(this.getParent().getWidth()<wWidth?0:(this.getParent().getWidth()-wWidth)/2);
            alles.setMOffsetY(this.getParent().getHeight()<wHeight?0:(this.getParent().getHeight()-wHeight)/2);

            generateMatrix(wWidth, wHeight);
            changeElements();
            
            this.repaint();
            this.revalidate();

    	}
    	
    }
    
    // ********************
    // changeZoomDefault
    // ********************
    // changes matrix size, position and its proteinElements back to normal
    
    public void changeZoomDefault(){
    	
    	// Refits to the parent's current size, which also resets the offsets and the stored panel
    	// size in alles.
    	calculateMatrixStartSize(this.getParent().getWidth(), this.getParent().getHeight(), mWidth, mHeight);
        calculateRatio(wHeight, wWidth, mHeight, mWidth);
    	
    	mZoom=0;

    	if(debugModus) System.out.println("ZOOM DEFAULT: "+mZoom);

        generateMatrix(wWidth, wHeight);
        changeElements();
        
        this.repaint();
        this.revalidate();
        
    }

    // ********************
    // saveCurrentStatus
    // ********************
    // save every actual protein position in matrix in its protein object
    // as well as all busy matrix cords in a matrix object
    
    public void saveCurrentStatus(){
    	
    	// Does nothing when there are no proteins, so the saved bilayer positions also stay
    	// unchanged.
    	if(veltaRex.getAllProteins().size()>0){
    	
    	if(debugModus) System.out.println("PN:"+veltaRex.getProteinNames().size());
    	
    	//delete old protein cords
    	for(int i=0;i<this.getComponents().length;i++){
    		if(!(this.getComponent(i) instanceof ProteinElement)) continue; // the progress bar
    		ProteinElement tmp = (ProteinElement)this.getComponent(i);
    			
    		// All old positions are cleared in a separate pass first. Several elements can share
    		// one protein key, and clearing inside the add loop would wipe the positions already
    		// saved for that key.
    		try{
    			veltaRex.getProtein(tmp.getKey()).getProteinPositions().removeAllElements();
    		}catch(Exception ex){
    			// protein may be missing in the model
    		}
    	}
    	
    	// Collects the lipid cells every element reports, to save with the bilayer.
    	Vector lipidCube = new Vector();
    	
    	//save protein cords in protein object !!!
    	for(int i=0;i<this.getComponents().length;i++){
    		if(!(this.getComponent(i) instanceof ProteinElement)) continue; // the progress bar
    		ProteinElement tmp = (ProteinElement)this.getComponent(i);
    		// Stored as {x, y, angle}. loadElements reads the same layout.
    		int[] coordinates = new int[3];

    		coordinates[0]=tmp.getPX();
    		coordinates[1]=tmp.getPY();
    		coordinates[2]=tmp.getRotationAngle();
    			
    		try{
    			veltaRex.getProtein(tmp.getKey()).addProteinPositions(coordinates);
    		}catch(Exception ex){
    			// protein may be missing in the model
    		}
    			
    		for(int j=0;j<tmp.getLipidsInMatrix().size();j++){
    			lipidCube.add(tmp.getLipidsInMatrix().get(j));
    		}
    	}
    	
    	// Bilayer positions are the lipid cells of all elements plus every grid cell that is not
    	// marked busy.
    	if(veltaRex.getBiLayerType()!=null){
        	
        	//delete old protein cords
    		veltaRex.getBiLayerType().getProteinPositions().removeAllElements();    		
    		
    		//protein cub/lipid cords
    		for(int h=0;h<lipidCube.size();h++){
    			veltaRex.getBiLayerType().addProteinPositions((int[])lipidCube.get(h));
    		}
        	
        	//free lipid cords
        	for(int j=0;j<mHeight;j++){
            	for(int i=0;i<mWidth;i++){
            		
            		int coordinates[] = new int[2];
            		
            		coordinates[0]=i;
            		coordinates[1]=j;
            		// Cells marked "0" or never marked are saved as free lipid cells.
            		if(busy.containsKey(i+"_"+j)){
            			
            			if(!busy.get(i+"_"+j).equals("1")){ //if cord j,i is free add it to bilayertype
            				veltaRex.getBiLayerType().addProteinPositions(coordinates);
            			}
            			
            		}else{
            			veltaRex.getBiLayerType().addProteinPositions(coordinates); //if cord j,i is not busy !
            		}
            	}
            }
        	
        	if(debugModus){
        		System.out.println("entries:\n");
        		for(int i=0;i<veltaRex.getBiLayerType().getProteinPositions().size();i++){
        			System.out.println(veltaRex.getBiLayerType().getProteinPositions().size());
            		System.out.println(((int[])veltaRex.getBiLayerType().getProteinPositions().get(i))[0]+" - "+((int[])veltaRex.getBiLayerType().getProteinPositions().get(i))[1]);
            	}
        	}
        	
        }
    	
    	if(debugModus){
    		Vector testing = veltaRex.getAllProteins();
        	for(int i=0;i<testing.size();i++){
        		Protein test = (Protein)testing.get(i);
        		for(int j=0;j<test.getProteinPositions().size();j++){
        			System.out.println("PP: "+((int[])test.getProteinPositions().get(j))[0]+" - "+((int[])test.getProteinPositions().get(j))[1]);
        		}
        	}
    	}
    	
    	}else{
    		if(debugModus) System.out.println("no proteins !");
    	}
    
    }
    
    // ********************
    // changeKey
    // ********************
    // changes key of specific proteinElement
    
    public void changeKey(String oKey, String nKey){
    	
    	for(int i=0;i<this.getComponents().length;i++){
    		if(!(this.getComponent(i) instanceof ProteinElement)) continue; // the progress bar
    		ProteinElement tmp = (ProteinElement)this.getComponent(i);
    			
    		if(tmp.getKey().equals(oKey)){
    			tmp.setKey(nKey);
    		}
    	}
    	
    }
    
    // ********************
    // deleteKey
    // ********************
    // deletes specific proteinElement
    
    public void deleteKey(String key){
    		
        for(int i=0;i<this.getComponents().length;i++){
            if(!(this.getComponent(i) instanceof ProteinElement)) continue; // the progress bar
            ProteinElement tmp = (ProteinElement)this.getComponent(i);

            if(tmp.getKey().equals(key)){
            	this.remove(i);
            	i--; // the next component moved to index i
            }
        }

    }
    
    // ********************
    // calculateMatrixStartSize
    // ********************

    // calculate proper size for matrix grafic element regarding the matrix-space ratio and the actual panel-size

    public void calculateMatrixStartSize(int pW,int pH,int mW,int mH){

        int[] mSize = new int[2];

        // Fits the grid's aspect ratio into the panel. Example: an 800x600 panel with a 100x50
        // grid has ratios 1.33 and 2, so the grid gets 800x400.
        double panelRatio = (double)pW/(double)pH;
        double matrixSizeRatio = (double)mW/(double)mH;

        if(panelRatio<1) {

            //panel height>width
            if(matrixSizeRatio<1 && matrixSizeRatio<panelRatio) {

                //matrix height>width
                mSize[1]=pH;
                mSize[0]=(int)(pH*matrixSizeRatio);

            }else{

                //matrix width>height

                mSize[0]=pW;
                mSize[1]=(int)(pW/matrixSizeRatio);

            }

        }else{

            //panel width>height
            if(matrixSizeRatio>1 && matrixSizeRatio>panelRatio) {

                //matrix width>height

                mSize[0]=pW;
                mSize[1]=(int)(pW/matrixSizeRatio);

            }else{

                //matrix height>width

                mSize[1]=pH;
                mSize[0]=(int)(pH*matrixSizeRatio);

            }

        }

        if(debugModus) System.out.println("old W: "+pW+" - old H: "+pH);
        if(debugModus) System.out.println("new W: "+mSize[0]+" - new H: "+mSize[1]);

        // Rounds down to whole multiples of the cell count, so every cell is a whole number of
        // pixels. Example: 850 px for 100 cells becomes 800.
        mSize[0]=(mSize[0]/mWidth)*mWidth;
        mSize[1]=(mSize[1]/mHeight)*mHeight;

        wWidth=mSize[0];
        wHeight=mSize[1];

        // Centers the grid in the panel. In the 800x600 example the offsets are 0 and 100.
        alles.setMOffsetX((pW-wWidth)/2);
        alles.setMOffsetY((pH-wHeight)/2);

        alles.setPWidth(mSize[0]);
        alles.setPHeight(mSize[1]);
        
        if(debugModus) System.out.println("set: "+alles.getPWidth());
        
    }
    
    // ********************
    // generateNew
    // ********************

    // first -> test if space is enough
    // then -> create the protein elements with random coordinates in a separate thread

    public void generateNew(){

        veltaRex = VeltaRexSingleton.getInstance();
        elementList = veltaRex.getAllProteins(); //get all protein elements

        if(testSpace()){
        	createProgBar();
        	
        	// Placement runs off the event dispatch thread. Every change to this panel is posted
        	// through invokeLater, and a false result only re-enables the generate button.
        	Thread thread = new Thread(new Runnable() {
        		
                public void run() {
                	
                	boolean result = createElements();
                	
                	if (!result) {
                    	alles.getGenerateNew().setEnabled(true);
                    	return;
                    }
                    
                }
            });
            thread.start();
        	
        }else{
            JOptionPane.showMessageDialog(null, "ERROR: could not calculate protein positions !\n (Not enough space: too many proteins.)");
            if(debugModus) System.out.println("Not enough space: too many proteins !!!");
        }

    }
    
    // ********************
    // generateLoaded
    // ********************
    // creates the protein elements from their saved positions
    
    public void generateLoaded(){
    	
    	veltaRex = VeltaRexSingleton.getInstance();
        elementList = veltaRex.getAllProteins(); //get all protein elements

        if(testSpace()){
        	createProgBar();
        	
        	Thread thread = new Thread(new Runnable() {
        		
                public void run() {
        	
                	boolean result = loadElements();
                	
                	if (!result) {
                    	alles.getGenerateNew().setEnabled(true);
                    	return;
                    }
                    
                }
            });
            thread.start();
        	
        }else{
            JOptionPane.showMessageDialog(null, "ERROR: could not calculate protein positions !\n (Not enough space: too many proteins.)");
            if(debugModus) System.out.println("Not enough space: too many proteins !!!");
        }
    }
    
    // ********************
    // calculateProteinNumber
    // ********************
    // calculate number of to add protein elements 
    
    public int calculateProteinNumber(){

        // Same count as the createElements loop, so it matches the progress bar's number of steps.
        int number=0;

        for(int i=0;i<elementList.size();i++) {
            Protein protein = (Protein)elementList.get(i);

            int tmpSizeX = protein.getSizeByLipids()[0];
            int tmpSizeY = protein.getSizeByLipids()[1];
            int tmpQ = calculateQuantityIntValue(protein.getQuantity(), tmpSizeX, tmpSizeY);

            number+=tmpQ;
        }

        return number;
    }
    
    // ********************
    // createElements
    // ********************
    // a. creates ProteinElement for every protein with proper sizes and saves it in matrix jpanel
    // b. adds it to ProteinElement vecor
    
    public boolean createElements(){
    	
    	//Disable generate_new-button
    	alles.getGenerateNew().setEnabled(false);
    	
        int tmpArray[] = new int[2];
        tmpArray[0] = 0; //setting one value to 0 - not -1 -> in method generateCoordinates -1 means insufficient matrix-space
        	
            for(int i=0;i<elementList.size();i++) {
                Protein protein = (Protein)elementList.get(i);

                int tmpSizeX = protein.getSizeByLipids()[0];
                int tmpSizeY = protein.getSizeByLipids()[1];

                int tmpQ = calculateQuantityIntValue(protein.getQuantity(), tmpSizeX, tmpSizeY);

                for(int j=0;j<tmpQ;j++){
                    tmpArray=generateCoordinates(tmpSizeX, tmpSizeY);
                    
                    //error handling -> insufficient matrix space if -1
                    if(tmpArray[0]==-1){
                    	JOptionPane.showMessageDialog(null, "WARNING:\nCould not find a position for the current protein element in the matrix !\n\n"
            					+"Note:\nThe current generating process will be canceled and the remaining proteins are still missing!\n"
                    			+"Please try again (using \"Generate new\" button).");
                    	SwingUtilities.invokeLater(new Runnable() {
                    	    public void run() {
                    	        deleteProgBar();
                    	        revalidate();
                    	    }
                    	});
                    	return false;
                    }
                    
                    // Each element gets its own array, because generateCoordinates returns a new
                    // one on every call.
                    final int[] cords = tmpArray;
                    SwingUtilities.invokeLater(new Runnable() { // the panel's components change on the event dispatch thread
                        public void run() {
                            //create ProteinElement
                            ProteinElement proteinElement = new ProteinElement(alles, ProteinMatrix.this, protein.getPDBcode(), protein.getPDBcode()+"_"+protein.getSubcomponent(), protein.getComponent(), protein.getSubcomponent(),
                                    cords[0]*ratioWidth+alles.getMOffsetX(), cords[1]*ratioHeight+alles.getMOffsetY(), ratioWidth*tmpSizeX+1, ratioHeight*tmpSizeY+1, protein.getProteinColor(),
                                    cords[0], cords[1], tmpSizeX, tmpSizeY,
                                    ratioWidth, alles.getMOffsetX(), alles.getMOffsetY(), 0, protein.lipidFillingInCube());

                            add(proteinElement); //add progElement to matrix
                            repaint();

                            alles.addProteinToVector(proteinElement); //add to central vector

                            progbar.getBar().setValue(progbar.getBar().getValue()+1);
                        }
                    });

                }
            }

            printCords();

            // Posted after all element additions, so the event queue runs it last. The progress
            // bar is removed and the button re-enabled only after every element is shown.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    deleteProgBar();

                    revalidate();

                    alles.getGenerateNew().setEnabled(true);
                }
            });
        	
        	return true;
        
    }
    
    // ********************
    // loadElements
    // ********************
    // creates ProteinElement for every saved protein with saved position and angle
    // and saves it in panel
  
    public boolean loadElements(){
    	
    	//Disable generate_new-button
    	alles.getGenerateNew().setEnabled(false);

    	// Queued before any element addition, so the old elements are removed first and the
    	// progress bar stays.
    	SwingUtilities.invokeLater(new Runnable() {
    	    public void run() {
    	        removeAll();
    	        add(progbar); // the progress bar shows the loading
    	    }
    	});
    	// Occupancy is rebuilt from the saved positions by the posted tasks below.
    	clearCords();
    	
    	elementList = veltaRex.getAllProteins();
    	
        for(int i=0;i<elementList.size();i++) {
        	Protein protein = (Protein)elementList.get(i);
            
            int tmpSizeX = protein.getSizeByLipids()[0];
            int tmpSizeY = protein.getSizeByLipids()[1];

            Vector positions = protein.getProteinPositions();

            for(int j=0;j<positions.size();j++){

            	final int[] cords = (int[])positions.get(j); //x, y, a

                SwingUtilities.invokeLater(new Runnable() { // the panel's components change on the event dispatch thread
                    public void run() {
                        ProteinElement proteinElement;

                        // For 90 and 270 degrees the width and height in cells are swapped, both
                        // in pixels and in the cell sizes passed on.
                        if(checkRotate(cords[2])){

                            proteinElement = new ProteinElement(alles, ProteinMatrix.this, protein.getPDBcode(), protein.getPDBcode()+"_"+protein.getSubcomponent(), protein.getComponent(), protein.getSubcomponent(),
                                    cords[0]*ratioWidth+alles.getMOffsetX(), cords[1]*ratioHeight+alles.getMOffsetY(), ratioWidth*tmpSizeY+1, ratioHeight*tmpSizeX+1, protein.getProteinColor(),
                                    cords[0], cords[1], tmpSizeY, tmpSizeX,
                                    ratioWidth, alles.getMOffsetX(), alles.getMOffsetY(), cords[2], protein.lipidFillingInCube());

                        }else{

                            proteinElement = new ProteinElement(alles, ProteinMatrix.this, protein.getPDBcode(), protein.getPDBcode()+"_"+protein.getSubcomponent(), protein.getComponent(), protein.getSubcomponent(),
                                    cords[0]*ratioWidth+alles.getMOffsetX(), cords[1]*ratioHeight+alles.getMOffsetY(), ratioWidth*tmpSizeX+1, ratioHeight*tmpSizeY+1, protein.getProteinColor(),
                                    cords[0], cords[1], tmpSizeX, tmpSizeY,
                                    ratioWidth, alles.getMOffsetX(), alles.getMOffsetY(), cords[2], protein.lipidFillingInCube());

                        }

                        add(proteinElement); //add progElement to matrix
                        // Uses the element's own, possibly swapped, size so the busy cells match
                        // the rotated footprint.
                        setBusyCords(cords[0], cords[1], proteinElement.getSizeX(), proteinElement.getSizeY());
                        repaint();

                        alles.addProteinToVector(proteinElement); //add to central vector

                        progbar.getBar().setValue(progbar.getBar().getValue()+1);
                    }
                });

            }
        }

        printCords();

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                deleteProgBar();

                revalidate();

                alles.getGenerateNew().setEnabled(true);
            }
        });
    	
    	return true;
	
    }
    
    // ********************
    // checkRotate
    // ********************
    // check if element is rotated by 90' or 270' (swap w + h size necessary)
    
    public boolean checkRotate(int angle){
    	
    	// Only exactly 90 and 270 swap. Any other angle, including 180 or -90, keeps the unrotated
    	// size.
    	if(angle==90 || angle==270){
    		return true;
    	}else{
    		return false;
    	}
    	
    }
 
    // ********************
    // calculateQuantityIntValue
    // ********************
    // to calculate the number proteins regard size + quantity %
    
    public int calculateQuantityIntValue(int q, int sX, int sY){

        // Quantity q is a percentage of all cells, turned into a count of sX x sY elements.
        // Example: a 100x100 grid with q=20 and a 4x5 protein gives 10000*20/100/4/5 = 100
        // elements. Integer division truncates, and sX or sY of 0 throws ArithmeticException.
        return (mHeight*mWidth*q)/100/sX/sY;
    }
    
    // ********************
    // createProgBar
    // ********************
    // shows/create progesss bar with in respect to number of creating elements
    
    public void createProgBar(){

        // The bar's maximum is the number of elements createElements will add; each added element
        // advances it by one.
        progbar = new MatrixProgressBar(alles, this, calculateProteinNumber());
        this.add(progbar);

        this.repaint();
        this.revalidate();
    }
    
    // ********************
    // deleteProgBar
    // ********************
    // remove progess bar

    public void deleteProgBar(){
        this.remove(progbar);
        this.repaint();
        this.revalidate();
    }
    
    // ********************
    // paintComponent
    // ********************
    // paints matrix

    public void paintComponent(Graphics g){
        super.paintComponent(g);

        for(int i=0;i<mWidth;i++){
            for(int j=0;j<mHeight;j++){
                // One oval per cell, ratio pixels wide, at the same pixel origin used for the
                // elements.
                g.drawOval(alles.getMOffsetX()+(i*ratioWidth), alles.getMOffsetY()+(j*ratioHeight), ratioWidth, ratioHeight); //draw one matrix field
            }
        }

    }
    
    // ********************
    // testSpace
    // ********************
    // test if matrix is big enough for every element quantity

    public boolean testSpace(){
    	
    	// Proteins may fill at most 70% of the cells, so a 100x100 grid allows 7000.
    	int matrixSize = mWidth*mHeight;
    	// proteins may use at most 70% of the matrix
    	matrixSize = (int)(matrixSize*0.7);

        //get necessary matrix space for all proteins
        //substract from matrix
        //if < 0 -> break

        for(int i=0;i<elementList.size();i++){

        	if(debugModus) System.out.println(((Protein)elementList.get(i)).getSizeByLipids()[0]);
        	if(debugModus) System.out.println(((Protein)elementList.get(i)).getSizeByLipids()[1]);
        	if(debugModus) System.out.println(((Protein)elementList.get(i)).getQuantity());
        	
            // Subtracts the area this protein type will take: size x size x count, the same count
            // createElements will place. Returns false as soon as the budget goes negative.
            matrixSize-=(((Protein)elementList.get(i)).getSizeByLipids()[0]*((Protein)elementList.get(i)).getSizeByLipids()[1]*calculateQuantityIntValue(((Protein)elementList.get(i)).getQuantity(),((Protein)elementList.get(i)).getSizeByLipids()[0] ,((Protein)elementList.get(i)).getSizeByLipids()[1]));

            if(matrixSize<0){
                return false;
            }

        }

        //display free space (lipids) -> in percentage

        int freeSpaceRatio = (int)(((matrixSize+mWidth*mHeight*0.3)/(mWidth*mHeight))*100.0);
        // The free share is the unused part of the 70% plus the 30% kept free, over all cells.
        if(debugModus) System.out.println("Empty Matrix Space: "+(int)(matrixSize+mWidth*mHeight*0.3)+" fields = "+freeSpaceRatio+"%");

        return true;

    }
    
    // ********************
    // generateCoordinates
    // ********************

    // create random positions of ProteinElements in panel matrix

    public int[] generateCoordinates(int sX,int sY){

        int[] cords = new int[2]; //x, y

        int tmpSpaceX = mWidth-sX;
        int tmpSpaceY = mHeight-sY;

        int tk = maxTry; //max iteration for setting random generated coordinates

        //**************
        // set coordinates for one ProteinElement
        //**************

        Random random = new Random();

        // Draws random top-left cells until the sX x sY footprint overlaps no busy cell. The whole
        // footprint is checked, not just the corner.
        do{
            // nextInt(tmpSpaceX+1) gives 0..mWidth-sX, so the element always ends inside the grid.
            // If sX exceeds mWidth the bound is not positive and nextInt throws
            // IllegalArgumentException; the same holds for sY.
            cords[0]=random.nextInt(tmpSpaceX+1);
            cords[1]=random.nextInt(tmpSpaceY+1);
            
            // The counter starts at maxTry and fails once it passes below zero. That is after
            // maxTry+1 rejected draws, 5001 with the default. The {-1,-1} result is what
            // createElements checks for.
            if(tk--<0){
            	if(debugModus) System.out.println("ERROR: could not find position for protein element in matrix !");
            	
            	//for handling -> look at -> createElements for information
            	cords[0]=-1;
            	cords[1]=-1;
            	
            	return cords;
            }
            
        }while(testCords(cords[0], cords[1], sX, sY)); //repeat to generate values until (x,y) is unique

        // The cells are claimed here, before returning, so the next call for the same batch
        // already avoids this footprint.
        setBusyCords(cords[0], cords[1], sX, sY);

        return cords;

    }
    
    // ********************
    // setBusyCords
    // ********************
    // marks all matrix cords of an element as busy

    public void setBusyCords(int x, int y, int sX, int sY){

                //put x, y to hashtable

                for(int a=0;a<sX;a++){
                    for(int b=0;b<sY;b++){
                        // "1" marks a cell busy. Setting an already busy cell again keeps it busy.
                        busy.put((x+a)+"_"+(y+b), "1");
                        if(debugModus) System.out.print((x+a)+"_"+(y+b));
                    }
                }

    }
    
    // ********************
    // removeBusyCords
    // ********************
    // marks all matrix cords of an element as free
    
    public void removeBusyCords(int x, int y, int sX, int sY){
    	
    	// Freed cells are set to "0" instead of removed, so printCords can show them apart from
    	// cells never used.
    	for(int i=0;i<sX;i++){
            for(int j=0;j<sY;j++){

                //put x, y to hashtable

                        busy.put((x+i)+"_"+(y+j), "0");
                        if(debugModus) System.out.print((x+i)+"_"+(y+j));

            }
        }
    	
    }
    
    // ********************
    // changeBusyCords
    // ********************
    // move some busy matrix cords when changing on object position in matrix
    
    public void changeBusyCords(int x1, int y1, int x2, int y2, int sX, int sY){
    	// Removal runs before setting, so cells shared by the old and new footprints end up busy.
    	removeBusyCords(x1, y1, sX, sY);
    	setBusyCords(x2, y2, sX, sY);
    }
    
    // ********************
    // printCords
    // ********************
    // debug method for testing
    // print coordinate-matrix on console (busy or not)

    public void printCords(){

    	if(debugModus) System.out.println("");

        for(int j=0;j<mHeight;j++){
            for(int i=0;i<mWidth;i++){
            	if(debugModus) System.out.print(busy.containsKey(i+"_"+j)?busy.get(i+"_"+j).equals("1")?"# ":"+ ":"- "); //busy, freed or never used
            }
            if(debugModus) System.out.println("");
        }

    }
    
    // ********************
    // testCords
    // ********************
    // place not empty = true

    public boolean testCords(int x, int y, int sX, int sY){

        //test if contains values from x to x+sX and y to y+sY

        for(int a=0;a<sX;a++){
            for(int b=0;b<sY;b++){

                // Only the value "1" counts as occupied. "0" (freed by removeBusyCords) and a
                // missing key both count as free, so moved or removed elements release their
                // cells.
                if(busy.containsKey((x+a)+"_"+(y+b)) && busy.get((x+a)+"_"+(y+b)).equals("1")){
                    if(debugModus) System.out.println("WARNING: overlap");
                    return true;}
            }
        }

        return false;

    }
    
    // ********************
    // clearCords
    // ********************

    public void clearCords(){
        // Also forgets freed cells, so every cell counts as never used afterwards.
        busy.clear();
    }
    
    // ********************
    // calculateRatio
    // ********************
    
    //to calculate ration between size and number of matrix + given panel size

    public void calculateRatio(int wH, int wW, int mH, int mW){

        // Pixels per cell come from the width only. ratioHeight copies it so cells stay square and
        // wH is not used. A width below the cell count gives 0.
        ratioWidth = wW/mW;
        ratioHeight = ratioWidth; //square matrix fields
        
        if(debugModus) System.out.println("ratio: w "+ratioWidth+"px - h "+ratioHeight+"px");

    }

    public int getMatrixHeight(){
        return mHeight*ratioHeight;
    }

    public int getMatrixWidth(){
        return mWidth*ratioWidth;
    }

    public void addElement(ProteinElement e){
        elementList.addElement(e);
    }

    public String[] getElement(int i) {
        return (String[])elementList.get(i);
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public Msg_panel getAlles() {
        return alles;
    }

    public void setAlles(Msg_panel alles) {
        this.alles = alles;
    }

	public Hashtable getBusy() {
		return busy;
	}

	public void setBusy(Hashtable busy) {
		this.busy = busy;
	}

	public Color getColorBackground() {
		return colorBackground;
	}

	public void setColorBackground(Color colorBackground) {
		this.colorBackground = colorBackground;
	}

	public boolean isDebugModus() {
		return debugModus;
	}

	public void setDebugModus(boolean debugModus) {
		this.debugModus = debugModus;
	}

	public Vector getElementList() {
		return elementList;
	}

	public void setElementList(Vector elementList) {
		this.elementList = elementList;
	}

	public int getMaxTry() {
		return maxTry;
	}

	public void setMaxTry(int maxTry) {
		this.maxTry = maxTry;
	}

	public VeltaRex getVeltaRex() {
		return veltaRex;
	}

	public void setVeltaRex(VeltaRex veltaRex) {
		this.veltaRex = veltaRex;
	}

	public int getMHeight() {
		return mHeight;
	}

	public void setMHeight(int height) {
		mHeight = height;
	}

	public int getMWidth() {
		return mWidth;
	}

	public void setMWidth(int width) {
		mWidth = width;
	}

	public int getMZoom() {
		return mZoom;
	}

	public void setMZoom(int zoom) {
		mZoom = zoom;
	}

	public int getMZoomFactor() {
		return mZoomFactor;
	}

	public void setMZoomFactor(int zoomFactor) {
		mZoomFactor = zoomFactor;
	}

	public MatrixProgressBar getProgbar() {
		return progbar;
	}

	public void setProgbar(MatrixProgressBar progbar) {
		this.progbar = progbar;
	}

	public int getRatioHeight() {
		return ratioHeight;
	}

	public void setRatioHeight(int ratioHeight) {
		this.ratioHeight = ratioHeight;
	}

	public void setRatioWidth(int ratioWidth) {
		this.ratioWidth = ratioWidth;
	}

	public int getResizeValue() {
		return resizeValue;
	}

	public void setResizeValue(int resizeValue) {
		this.resizeValue = resizeValue;
	}

	public int getWHeight() {
		return wHeight;
	}

	public void setWHeight(int height) {
		wHeight = height;
	}

	public int getWWidth() {
		return wWidth;
	}

	public void setWWidth(int width) {
		wWidth = width;
	}
	
}
