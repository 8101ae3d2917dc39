package protein;

import java.awt.Color;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Matrix3f;
import javax.vecmath.Point3f;

import veltaRex.VeltaRex;
import veltaRex.VeltaRexSingleton;

/**<b>Klasse 'Protein'</b><br><br> Modeliert die aus den PDB-Files gewonnenen Informationen innerhalb eines Programms.
 *
 */
public class Protein {
    String superAtom;
    /** Soll angeben, ob Protein modifiziert wurde.*/
    boolean modified = false;
    boolean selfmade = false;
    /** Erstelldatum des Proteins*/
    String date;
    /** Proteinname.*/
    String name;
    /** Enthält IDs - das sind ausgeschriebene Header der PDB-Files.*/
    String COMPD;
    /** Ist ein Header und steht ganz am Anfang der PDB-Datei.*/
    String SOURCE;
    /** Enthält Datenbankreferenzen. Das sind Angaben, die meist auf die Datenbank zeigen, in denen die wissentschaftlichen Erkenntnisse über eine Protein-Sequenz enthalten sind.*/
    String DBREF;
    String SEQRES;
    String MODRES;
    String HET;
    String HETNAM;
    String FORMUL;
    String HELIX;
    String SHEET;
    String TURN;
    String SSBOND;
    String LINK;
    String HYDBND;
    String SLTBRG;
    String CISPEP;
    /** Enthält die Bezeichnung eines Metaboliten.*/
    String Metabolite;
    /** Beschreibung des Proteins.*/
    Vector description = new Vector();
    /** Wird bei der Enzymklassifizierung benutzt.*/
    String ECN;
    /** Code des Proteins.*/
    String PDBcode;
    /** Wird bei der Enzymklassifizierug benutzt.*/
    String component;
    /** Wird bei der Enzymklassifizierug benutzt.*/
    String subcomponent;
    /** Gibt den Speicherplatz des Proteins wieder.*/
    String Filepath;
    /** Enthält die Atomnamen (Index 0) und die x-, y- und z-Koordinaten (Index 1 bis 3).*/
    private Vector[] Coordinates;
    String nodeName;
    /** Enthält ursprüngliche Koordinaten - manchmal werden Koordinaten rotiert.*/
    private Vector[] originalCoordinates;
    /** Fläche des Proteins in der xz-Ebene.*/
    double xz_area;
    /** Anzahl der Atome.*/
    int atom_count;
    /** Zeilenanzahl, abrufbar über get_Line_quantity().*/
    int line_quantity;
    /** Größenausmaße des Proteins im KOS.*/
    double [] size;
    /** Berechnetes Ratio.*/
    float ratio;
    /** Anzahl der zu erzeugenden Proteine.*/
    int quantity;
    /** Größter Abstand zweier Extremepunkte im KOS.*/
    private double length = 0;
    /** Indizes der Extremepunkte: x_min, y_min, z_min, x_max, y_max, z_max.*/
    private int [] extremePointsIndex;
    /** Ein Protein besteht aus Atomen mit bestimmten Koordinaten im KOS.
     * Das Protein hat daher im KOS eine bestimmte Ausmaße.
     * Extremepunkte sind Punkte, die die extremen Abmaße des Proteins bestimmen bzw. festlegen.
     * lipid_extreme_y ist ein zweielementiges Array, welches die minimale und maximale y-Koordinate des Bereichs enthält, in dem das Protein im Lipidbett sitzt.*/
    private double[] lipid_extreme_y;
    /** Gibt alle postionen an, die dieses Protein einnehmen kann.*/
    private Vector proteinPositions;
    /** Enthält die Farbe, welche bei der grafischen Animation angezeigt werden soll.*/
    Color proteinColor;
    /** Beinhaltet eine Rotationsmatrix.*/
    Matrix3f rotationMatrix;
    /**
     * Stored in internal units. It is added to both limits of the lipid y band.
     */
    private float yTranslation = 0;
    int residueSequenceCount = 0;
    /** Gibt die Anzahl Modelle wieder, welche sich im File befinden.**/
    int model_count = 1;

    /**Konstruktor.*/
    public Protein(String PDBcode){
    this.PDBcode=PDBcode;
    this.size=new double[3];
    extremePointsIndex=new int[6];
    lipid_extreme_y=new double[2];
    // Starts as the identity, so completeScaling reproduces the original coordinates until a
    // rotation is set.
    this.rotationMatrix=new Matrix3f(1.0f,0.0f,0.0f,0.0f,1.0f,0.0f,0.0f,0.0f,1.0f);
    proteinPositions=new Vector();
    }

    /** Führt Startprozedure der Klasse Protein aus.*/
    public void startup(){
    // The order is required, since each step reads the previous one's results: shift to a zero
    // minimum, then extreme indices, size, xz area and the lipid bed. The bilayer lipid must
    // already have its size set, because the lipid bed divides by it. The returned lipid vector is
    // discarded here.
    scaleProteintoNull();
    setExtremePointsIndex();
    setSize();
    setxz_area();
    lipidFillingInCube();
    }

    /** Startprozedur für Lipide.*/
    public void startupLipid(){
    // Same shift and extremes as startup, plus the diagonal length. No lipid bed is built, so no
    // bilayer type is read.
    scaleProteintoNull();
    setExtremePointsIndex();
    setLength();
    setSize();
    }

    /**
     * Returns the live array, which is filled only by startup.
     */
    public double[] getlipid_extreme_y(){
    return lipid_extreme_y;
    }

    /** Bestimmt unter Berücksichtigung der Lipidgröße den y-Bereich, in dem das Protein im Lipidbett sitzt.*/
    private void setlipid_extreme_y(){
    VeltaRex membran = VeltaRexSingleton.getInstance();
    Protein lipid = membran.getBiLayerType();
    double [] lipid_size = lipid.getSize();
    // The bilayer is two lipid heights thick.
    double bilayer_width = (2*lipid_size[1]);
    System.out.println("bilayerwidth: "+bilayer_width);
    System.out.println("lipid_size[1] "+lipid_size[1]);
    //size[1] Proteinhöhe
    lipid_extreme_y[0]=((Double)Coordinates[2].get(extremePointsIndex[1])).doubleValue()+((size[1]-bilayer_width)/2)+yTranslation;
    lipid_extreme_y[1]=((Double)Coordinates[2].get(extremePointsIndex[4])).doubleValue()-((size[1]-bilayer_width)/2)+yTranslation;
    System.out.println("yMin und yMax: "+((Double)Coordinates[2].get(extremePointsIndex[1])).doubleValue()+", "+((Double)Coordinates[2].get(extremePointsIndex[4])).doubleValue());
    System.out.println("@@@@@@@@--Setting lipid_extreme_y: "+lipid_extreme_y[0]+", "+lipid_extreme_y[1]);
    }

    public Vector[] getCoordinates(){
    return Coordinates;
    }

    /** Liefert koordinaten als String zurück.*/
    public String getCoordinatesAsString(){
    StringBuffer buffer = new StringBuffer();
    // The output starts with the atom count and the name, then one line per atom with its name and
    // x, y, z. All four vectors must be the same length.
    buffer.append(""+Coordinates[0].size()+"\n"+name+"\n");
    for(int i=0; i<Coordinates[0].size();i++){
        String content = Coordinates[0].elementAt(i)+" "+Coordinates[1].elementAt(i)+" "+Coordinates[2].elementAt(i)+" "+Coordinates[3].elementAt(i)+"\n";
        buffer.append(content);
    }
    return buffer.toString();
    }

    /** Setzt die Koordinaten.*/
    public void setCoordinates(Vector[] coordinates){
    // The array is stored by reference. Size, extremes and lipid band stay stale until startup
    // runs.
    this.Coordinates=coordinates;
    System.out.println("!!!Coordinates changes!!!");
}

    /** Liefert Variable 'description'.*/
    public Vector getDescription() {
    return description;
    }

    /** Setzt Variable 'description'.*/
    public void setDescription(Vector description){
        this.description=description;
    }

    /**
    * Returns the ECN.
    * @return String
    */
    public String getECN() {
        return ECN;
    }

    /**
    * Sets the ECN.
    * @param ECN The ECN to set
    */
    public void setECN(String ECN) {
        this.ECN = ECN;
    }

    /**
    * Liefert den Namen des Proteins zurück.
    * @return String
    */
    public String getName() {
        return name;
    }

    /**Resets the name.
    * @param name The name to set
    */
    public void setName(String name) {
            this.name = name;
    }

    /**Returns proteinPositions.
     * @return Vector proteinPositions*/
    public Vector getProteinPositions(){
    return this.proteinPositions;
    }

    /**Adds a position array to proteinPositions.
     * @param newArray */
    public void addProteinPositions(int[] newArray){
    this.proteinPositions.add(newArray);
    }

    /**Sets proteinPositions.
     * @param newArray */
    public void setProteinPositions(Vector newArray){
    this.proteinPositions=newArray;
    System.out.println(this.getPDBcode()+" Proteinpositions: "+proteinPositions);
    }

    /**
    * Returns the metabolite.
    * @return String
    */
    public String getMetabolite() {
        return Metabolite;
    }

    /**
    * Sets the metabolite.
    * @param metabolite The metabolite to set
    */
    public void setMetabolite(String metabolite) {
        Metabolite = metabolite;
    }

    /**
    * Returns the modified flag.
    * @return boolean
    */
    public boolean isModified() {
        return modified;
}

    /**
    * Sets the modified flag.
    * @param bearb The modified flag to set
    */
    public void setModified(boolean bearb) {
        this.modified = bearb;
    }

    /**
    * Returns the selfmade.
    * @return boolean
    */
    public boolean isSelfmade() {
        return selfmade;
    }

    /**
    * Sets the selfmade.
    * @param selfmade The selfmade to set
    */
    public void setSelfmade(boolean selfmade) {
        this.selfmade = selfmade;
    }

    /**
    * Returns the date.
    * @return String
    */
    public String getDate() {
        return date;
    }

    /**
    * Sets the date.
    * @param date The date to set
    */
    public void setDate(String date) {
        this.date = date;
    }

    /**
    * Returns the pDBcode.
    * @return String
    */
    public String getPDBcode() {
        return PDBcode;
    }

    /**
    * Sets the pDBcode.
    * @param code The pDBcode to set
    */
    public void setPDBcode(String code) {
        PDBcode = code;
    }

    /**
    * Returns the quantity.
    * @return int
    */
    public int getQuantity() {
        return quantity;
    }

    /**
    * Sets the quantity.
    * @param quantity The quantity to set
    */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
    * Returns the ratio.
    * @return float
    */
    public float getRatio() {
        return ratio;
    }

    /**
    * Sets the ratio.
    * @param ratio The ratio to set
    */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /** Setzt die Ausmaße des Proteins direkt.*/
    public void setSize(double [] size){
    this.size = size;}

    /** Über extreme x Koordinaten wird Proteinbreite bestimmt, y-Koordinaten->Proteinhöhe und z-Koordinaten->Proteintiefe. <p>
    * Bezieht sich auf die Ausmaße der Koordinaten als Punkte betrachtet; die Punktgröße wird nicht beachtet. */
    public void setSize(){
    double x_min, x_max, y_min, y_max, z_min, z_max;
    // The indices must come from setExtremePointsIndex on the current coordinates, or the sizes
    // will mix old and new points.
    x_min=((Double)Coordinates[1].get(extremePointsIndex[0])).doubleValue();
    x_max=((Double)Coordinates[1].get(extremePointsIndex[3])).doubleValue();
    y_min=((Double)Coordinates[2].get(extremePointsIndex[1])).doubleValue();
    y_max=((Double)Coordinates[2].get(extremePointsIndex[4])).doubleValue();
    z_min=((Double)Coordinates[3].get(extremePointsIndex[2])).doubleValue();
    z_max=((Double)Coordinates[3].get(extremePointsIndex[5])).doubleValue();
    size[0]=Math.abs(x_max-x_min);
    size[1]=Math.abs(y_max-y_min);
    size[2]=Math.abs(z_max-z_min);
    }

    /** Liefert die Größenausmaße des Proteins im KOS als 3-elementiges double Array zurück. Die Indexierung ist x=0, y=1 und z=2.*/
    public double[] getSize(){
    // Returns the live array, so writes to it change this protein's size.
    return size;
    }

    /** getSizeByLipids method. Liefert ein 2 elementiges int Array zurück.
     * Diese Funktion bezieht sich nur auf die Koordinate x und z.*/
    public int[] getSizeByLipids(){
    int[] array = new int[3];
    VeltaRex membran = VeltaRexSingleton.getInstance();
    Protein lipid = membran.getBiLayerType();
    double [] lipid_size = lipid.getSize();
    for (int i=0; i<3; i++){
    // Always adds one before truncating, so an exact fit still gains a lipid: 20/10 gives 3, and
    // 25/10 gives 3.
    array[i]=(int)((size[i]/lipid_size[i])+1);}
    int[] xzarray = new int[2];
    // Only the x and z counts are returned; the y count is dropped.
    xzarray[0]=array[0];
    xzarray[1]=array[2];
    return xzarray;
    }

    /** getExtremePointsIndex method. extrempunkte!*/
    public int[] getExtremePointsIndex(){
    return extremePointsIndex;
    }

    /** setExtremePointsIndex() bestimmt die Extremepunkte bzw. Extremekoordinaten im KOS.
    * In der Funktion werden der kleinste sowie größte x-, y- und z-Wert der Koordinaten gesucht und deren Arrayindex Null bis Fünf gespeichert.
    * Manipuliert die Variable extremePointsIndex; setzt die Extremepunkte bzw. -koordinaten bzw. deren Indizes.
    * extremePointsIndex speichert die x_min, y_min etc. an diesem int Array.*/
    private void setExtremePointsIndex(){
    double h=0.0;
    // Axes are Coordinates[1..3] and index 0 holds atom names. Strict comparisons keep the first
    // index on ties.
    int vectorLength =Coordinates[1].size();
    for (int i=1; i<4; i++){
    //Startwert
    double min=Double.MAX_VALUE; double max=-Double.MAX_VALUE;
        for(int j=0; j<vectorLength; j++){
        h=((Double)Coordinates[i].get(j)).doubleValue();
        // Minima go to slots 0-2 and maxima to slots 3-5, in x, y, z order.
        if (h<min){min=h; extremePointsIndex[i-1]=j;}
        if (h>max) {max=h; extremePointsIndex[i+2]=j;}
        }
    }
    }

    /** Liefert die maximale Länge (Entfernung zwischen zwei außen liegenden Punkten) des Proteins im KOS als double Wert zurück. Siehe dazu auch setSize(), dort werden Abmaße bezogen auf die Achsen berechnet.*/
    public double getLength(){
    return length;
    }

    /**
     * Takes the largest distance among the 15 pairs of the six extreme points. length is never
     * reset, so repeated calls keep the largest value ever seen.
     */
    public void setLength(){
    double x1=0.0,x2=0.0,y1=0.0,y2=0.0,z1=0.0,z2=0.0,s=0;
    for (int f=0; f<6; f++){
    for (int k=(f+1); k<6; k++){
    x1= ((Double)Coordinates[1].get(extremePointsIndex[f])).doubleValue();
    x2= ((Double)Coordinates[1].get(extremePointsIndex[k])).doubleValue();
    y1= ((Double)Coordinates[2].get(extremePointsIndex[f])).doubleValue();
    y2= ((Double)Coordinates[2].get(extremePointsIndex[k])).doubleValue();
    z1= ((Double)Coordinates[3].get(extremePointsIndex[f])).doubleValue();
    z2= ((Double)Coordinates[3].get(extremePointsIndex[k])).doubleValue();
    s=Math.sqrt(Math.pow((x1 - x2), 2) + Math.pow((y1 - y2), 2));
    // Combines the xy distance with the z difference, giving the full 3D distance.
    s=Math.sqrt(Math.pow((z1 - z2), 2) + Math.pow(s, 2));

    if (s>length){length=s;}
    }
    }
    }

    /** setter für subcomponent. Wird bei der Enzymklassifizierung benötigt.*/
    public void setSubcomponent(String subcomponent){
    this.subcomponent=subcomponent;
    }

    /** Liefert subcomponent zurück. Wird bei der Enzymklassifizierung verwendet.*/
    public String getSubcomponent(){
    return subcomponent;
    }

    public void setComponent(String component){
    this.component=component;
    }

    /** Wird bei der Enzymklassifizierung verwendet.*/
    public String getComponent(){
    return component;
    }

    /** Diese Funktion bestimmt aus den x,y,z Koordinaten und Lipidgrößen (!es wird das Würfel Model verwendet!) die Lipidpositionen, die beim Erstellen des Baums unterhalb des Baums liegen sollen.
     * Es bestimmt letztlich das Lipidbett, auf welches der Proteinbaum gerade gelegt wird.*/
    public Vector lipidFillingInCube() {
    VeltaRex membran = VeltaRexSingleton.getInstance();
    Protein lipid = membran.getBiLayerType();
    double [] lipid_size = lipid.getSize();

    double my_max_x= ( (Double)Coordinates[1].get(extremePointsIndex[3])).doubleValue();
    double my_min_x= ( (Double)Coordinates[1].get(extremePointsIndex[0])).doubleValue();
    double my_min_z= ( (Double)Coordinates[3].get(extremePointsIndex[2])).doubleValue();
    System.out.println("lipid_size: "+lipid_size[0]+","+lipid_size[1]+","+lipid_size[2]);
    System.out.println("protein_size: "+size[0]+","+size[1]+","+size[2]);
    setlipid_extreme_y();
    System.out.println("lipiid_extreme_y[0]: "+ lipid_extreme_y[0]);
    System.out.println("lipiid_extreme_y[1]: "+ lipid_extreme_y[1]);

    //size[2] ist Proteintiefe.
    int lipid_depth= (int) (size[2] / lipid_size[2]);
    if (size[2]%lipid_size[2] !=0.0){lipid_depth=lipid_depth+1;}
    int lipid_width= (int) (size[0] / lipid_size[0]);
    if (size[0]%lipid_size[0] !=0.0){lipid_width=lipid_width+1;}
    System.out.println("!!! lipid_depth: "+size[2]+"/"+lipid_size[2]+"="+lipid_depth);
    System.out.println("!!! lipid_width: "+size[0]+"/"+lipid_size[0]+"="+lipid_width);

    //In den beiden Arrays werden zu jeder Lipidreihe (lipid_depth Anzahl der Reihen) der kleinste und größte x Wert des Proteins gespeichert
    double [] min_x = new double [lipid_depth];
    double [] max_x = new double [lipid_depth];
    // Sentinels: min starts at the right edge and max at the left, so a row that no atom reaches
    // keeps max equal to my_min_x.
    for (int j=0; j<lipid_depth; j++){
    min_x[j]= my_max_x; // min Wert möglichst hoch
    max_x[j]= my_min_x; // max Wert möglichst klein; bleibt er so, liegt in der Reihe nichts
     }
     int length=Coordinates[2].size();
    double x_value=0.0, y_value=0.0, z_value=0.0; int order=0, counter=0;

    for(int i=0; i<length; i++){
        x_value= ( (Double)Coordinates[1].get(i)).doubleValue();
        y_value= ( (Double)Coordinates[2].get(i)).doubleValue();
        z_value= ( (Double)Coordinates[3].get(i)).doubleValue();
        // Only atoms inside the lipid y band count toward a row's x range.
        if(y_value>=lipid_extreme_y[0] && y_value<=lipid_extreme_y[1]){
        counter=counter+1;
        // An offset that is an exact nonzero multiple of the lipid depth goes to the lower row.
        // With lipid depth 10, z offsets 10 and 20 fall into rows 0 and 1, which keeps the far
        // edge inside lipid_depth rows.
        if( (Math.abs(z_value-my_min_z)) %lipid_size[2] == 0.0 && (Math.abs(z_value-my_min_z)) !=0.0){
        order= (int) ((Math.abs(z_value-my_min_z)/lipid_size[2]-1));
        }
        else{order= (int) (Math.abs(z_value-my_min_z)/lipid_size[2]);
        }
    if(x_value<min_x[order])
    {min_x[order]=x_value;}
    if(x_value>max_x[order])
    {max_x[order]=x_value;}
    }
    }
    for (int z=0; z<min_x.length; z++){
    System.out.println("min_x["+z+"]: "+min_x[z]+", "+"max_x["+z+"]: "+max_x[z]); }

    Vector lipids_in_cube = new Vector();

    // Rows are filled from last to first, and each position is stored as {column, row}.
    for (int i=(lipid_depth-1); i>=0; i--){
    double helpmin=Math.abs((min_x[i])-(my_min_x));
    // Counts whole lipids fitting between the left edge and the row's leftmost atom. A gap of 25
    // with lipid width 10 gives columns 0 and 1.
    int lipids_left= (int) (helpmin/lipid_size[0]);

    double helpmax= Math.abs((my_max_x)-(max_x[i])); //immer positive Lipidanzahl
    int lipids_right= (int) (helpmax/lipid_size[0]);

    System.out.println("Lipid_depth: "+i+" = lipids_left and right: "+ lipids_left+","+lipids_right);

    // An empty row gets a lipid in every one of its lipid_width columns.
    if (max_x[i] == my_min_x ) {
            System.out.println("Nothing in line "+i+", baby!");
            //all lipids in a line
            for (int e=0; e<lipid_width; e++){
            int [] ji= {e, i};
            lipids_in_cube.addElement(ji);
            }
    }
    else{
    for (int j=0; j<lipids_left; j++){
    System.out.println("ein lipid kommt links rein: ["+j+","+i+"]");
    int [] ji= {j, i};
    lipids_in_cube.addElement(ji);
    }
    for (int k=0; k<lipids_right; k++){
            System.out.println("ein lipid kommt rechts rein: ["+(lipid_width-1-k)+","+(lipid_depth-1-i)+"]");
            // Right-side lipids are numbered inward from column lipid_width-1.
            int [] ki= {(lipid_width-1)-k, i};
            lipids_in_cube.addElement(ki);
            }
            }
    }

    System.out.print("lipids_in_cube: ");
    for (Iterator it = lipids_in_cube.iterator(); it.hasNext();){
    int [] position = (int[]) it.next();
    System.out.print("["+position[0]+","+position[1]+"]" +", ");
    }
    System.out.println();
    return lipids_in_cube;
}

    /** Enthält die IDs.*/
    public String getCOMPD(){
        return COMPD;
    }

    /** Setzt Variable 'COMPD'.*/
    public void setCOMPD(String compd){
        this.COMPD=compd;
    }

    /** Zum Beispiel enthält dieser String folgenden Eintrag: SOURCE    OTHER_DETAILS: LEAD IONS IN SITE B ARE BOUND TO ONE OF  2 DIFFERENT SIDE CHAINS. A FIFTH LEAD ION AND 3  CRYSTALLIZATION SOLVENT ARE PRESENT.*/
    public String getSOURCE() {
        return SOURCE;
}

    public void getRotationMatrix(Matrix3f m3f){
    // Copies the values into the caller's matrix, so later changes to m3f do not affect this
    // protein.
    m3f.set(rotationMatrix);
    }

    public Matrix3f getRotationMatrix(){
    // Returns the live matrix, so changes through it alter the rotation used by completeScaling.
    return rotationMatrix;
    }

    public void setRotationMatrix(Matrix3f m3f){
    // Copies the values into the existing instance, so references obtained earlier see the new
    // rotation.
    rotationMatrix.set(m3f);
    }

    /**
    * Sets the sOURCE.
    * @param source The sOURCE to set
    */
    public void setSOURCE(String source) {
        this.SOURCE = source;
    }

    /**
    * Returns the dBREF.
    * @return String
    */
    public String getDBREF() {
        return DBREF;
    }

    /**
    * Sets the dBREF.
    * @param dbref The dBREF to set
    */
    public void setDBREF(String dbref) {
        this.DBREF = dbref;
    }

    public String getHET() {
        return HET;
    }

    public float getYTranslation(){
    return yTranslation;
    }
    /** Returns a yTranslation defined by Jmol.*/
    public float getYTranslation4Jmol(){
    return (float) (yTranslation*4.7);
    }
    public void setYTranslation(float yTranslation) {
        if(yTranslation!=this.yTranslation){
        // The argument is on the getYTranslation4Jmol scale and is stored divided by 4.7, so 9.4
        // is stored as 2.0.
        this.yTranslation=(float) (yTranslation/4.7);}
    }

    public void setYTranslationLoad(float yTranslation) {
        if(yTranslation!=this.yTranslation){
        // Stores the value unscaled, for values already in internal units such as those from
        // getYTranslation.
        this.yTranslation=yTranslation;}
    }

    public void setHET(String HET) {
        this.HET = HET;
    }

    public String getMODRES() {
        return MODRES;
    }

    public void setMODRES(String MODRES) {
        this.MODRES = MODRES;
    }

    public String getSEQRES() {
        return SEQRES;
    }

    public void setSEQRES(String SEQRES) {
        this.SEQRES = SEQRES;
    }

    public String getHETNAM() {
        return HETNAM;
    }

    public void setHETNAM(String HETNAM) {
        this.HETNAM = HETNAM;
    }

    public String getFORMUL() {
        return FORMUL;
    }

    public void setFORMUL(String FORMUL) {
        this.FORMUL = FORMUL;
    }

    public String getHELIX() {
        return HELIX;
    }

    public void setHELIX(String HELIX) {
        this.HELIX = HELIX;
    }

    public String getSHEET() {
        return SHEET;
    }

    public void setSHEET(String SHEET) {
        this.SHEET = SHEET;
    }

    public String getTURN() {
        return TURN;
    }

    public void setTURN(String TURN) {
        this.TURN = TURN;
    }

    public String getCISPEP() {
        return CISPEP;
    }

    public void setCISPEP(String CISPEP) {
        this.CISPEP = CISPEP;
    }

    public String getHYDBND() {
        return HYDBND;
    }

    public void setHYDBND(String HYDBND) {
        this.HYDBND = HYDBND;
    }

    public String getLINK() {
        return LINK;
    }

    public void setLINK(String LINK) {
        this.LINK = LINK;
    }

    public String getSLTBRG() {
        return SLTBRG;
    }

    public void setSLTBRG(String SLTBRG) {
        this.SLTBRG = SLTBRG;
    }

    public String getSSBOND() {
        return SSBOND;
    }

    public void setSSBOND(String SSBOND) {
        this.SSBOND = SSBOND;
    }
    
    public int getModel_count() {
 		return model_count;
 	}

 	public void setModel_count(int modelCount) {
 		model_count = modelCount;
 	}

    public String getSuperAtom() {
    return superAtom;
    }

    public void setSuperAtom(String superAtom) {
    this.superAtom = superAtom;
    }

    /** getFilepath method comment.*/
    public String getFilepath() {
        return Filepath;
    }

    /**
    * Set the Path of File.
    * @param filepath The path to set
    */
    public void setFilepath(String filepath) {
        Filepath = filepath;
    }

    public void scaleProteintoNull (){
        setExtremePointsIndex();
        int start_value=0;
        for (int h=1; h<=3;h++){
            // The factor is read before the loop, so zeroing the minimum element itself does not
            // change the shift for later atoms. A pure shift keeps the extreme indices valid.
            double scaling_factor=((Double)Coordinates[h].get((extremePointsIndex[h-1]))).doubleValue();
            //verschiebt die Koordinaten so, dass das Minimum jeder Achse 0 ist
            for(int i=start_value; i<Coordinates[1].size(); i++){
            Coordinates[h].set(i,new Double((((Double)Coordinates[h].get(i)).doubleValue())- scaling_factor));
            }
         }
        }

    public int getResidueSequenceCount() {
        return residueSequenceCount;
        }

    public void setResidueSequenceCount(int residueSequenceCount) {
        this.residueSequenceCount = residueSequenceCount;
        }

    public Color getProteinColor() {
        return proteinColor;
    }

    public void setProteinColor(Color proteinColor) {
        this.proteinColor = proteinColor;
    }

    /**Scaling by "inverse" Matrix on every atompos to calculate the scale values in case of rotation.*/
    public void lipidScaling (Matrix3f m){
    // Applies m to the current coordinates, so repeated calls compound. The derived values are
    // then rebuilt by startup.
    int length=Coordinates[2].size();
    double [] vector= new double [3];
    double [] atompos= new double [3];
    for(int i=0; i<length;i++){
    atompos[0]=((Double)Coordinates[1].get(i)).doubleValue();
    atompos[1]=((Double)Coordinates[2].get(i)).doubleValue();
    atompos[2]=((Double)Coordinates[3].get(i)).doubleValue();
    // Multiplies m by the atom as a column vector.
    vector[0]=((m.m00)*atompos[0]+(m.m01)*atompos[1]+(m.m02)*atompos[2]);
    vector[1]=((m.m10)*atompos[0]+(m.m11)*atompos[1]+(m.m12)*atompos[2]);
    vector[2]=((m.m20)*atompos[0]+(m.m21)*atompos[1]+(m.m22)*atompos[2]);
    Coordinates[1].setElementAt(new Double(vector[0]),i);
    Coordinates[2].setElementAt(new Double(vector[1]),i);
    Coordinates[3].setElementAt(new Double(vector[2]),i);
    }
    this.startup();
    }

    public void completeScaling(){
    int length=Coordinates[2].size();

    //die Originalkoordinaten werden rotiert; die Einheitsmatrix stellt sie wieder her
        for(int i=0; i<length; i++){
        // Values pass through float here and lose double precision.
        float x =((Double)originalCoordinates[1].get(i)).floatValue();
        float y =((Double)originalCoordinates[2].get(i)).floatValue();
        float z =((Double)originalCoordinates[3].get(i)).floatValue();
        Point3f p= new Point3f();
        p.x=x;
        p.y=y;
        p.z=z;
        rotationMatrix.transform(p);

        Coordinates[1].setElementAt(new Double(p.x),i);
        Coordinates[2].setElementAt(new Double(p.y),i);
        Coordinates[3].setElementAt(new Double(p.z),i);
    }
    this.startup();
    }

     /** Liefert ursprüngliche Koordinaten.*/
    public Vector[] getOriginalCoordinates() {
    return originalCoordinates;
    }

    public void setOriginalCoordinates(Vector[] givenCoordinates) {
    // Slot 0 (atom names) is never filled and stays null.
    originalCoordinates = new Vector[4];
    originalCoordinates[1]= new Vector(givenCoordinates[1].size());
    originalCoordinates[2]= new Vector(givenCoordinates[2].size());
    originalCoordinates[3]= new Vector(givenCoordinates[3].size());

    int length=givenCoordinates[2].size();
    for (int i=0; i<length; i++){
    double dX= ((Double)givenCoordinates[1].get(i)).doubleValue();
    double dY= ((Double)givenCoordinates[2].get(i)).doubleValue();
    double dZ= ((Double)givenCoordinates[3].get(i)).doubleValue();
    // New Double objects are stored, so later changes to the given vectors do not reach the
    // originals.
    originalCoordinates[1].addElement(new Double(dX));
    originalCoordinates[2].addElement(new Double(dY));
    originalCoordinates[3].addElement(new Double(dZ));
    }
    }

    /**
     * Returns the nodeName.
     * @return String
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Sets the nodeName.
     * @param nodeName The nodeName to set
     */
    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * Returns the atom_count.
     * @return int
     */
    public int getAtom_count() {
        return atom_count;
    }

    /**
     * Sets the atom_count.
     * @param atom_count The atom_count to set
     */
    public void setAtom_count(int atom_count) {
        this.atom_count = atom_count;
    }

    /**
     * Returns the line quantity.
     * @return int
     */
    public int get_Line_quantity() {
        return line_quantity;
    }

    /**
     * Sets the line quantity.
     * @param line_quantity The line quantity to set
     */
    public void set_Line_quantity(int line_quantity) {
        this.line_quantity = line_quantity;
    }

    public double getxz_area() {
        return xz_area;
    }

    public void setxz_area(double area) {
        this.xz_area = area;
    }

    public void setxz_area() {
    // This is the bounding-box footprint, so it is only valid after setSize.
    xz_area=size[0]*size[2];
    System.out.println("xz_area is: "+xz_area);
    }

    public int get_xz_percentage() {
    VeltaRex membran = VeltaRexSingleton.getInstance();
    // The value is one above the truncated share. An area of 250 on a membrane of 1000 gives 26,
    // and an exact 0.25 also gives 26.
    int percentage = (int) ((xz_area / membran.getXz_area()*100+1));
    return percentage;
    }

    /**
     * Works on copies: Coordinates and the rotation matrix are left unchanged. Atom names are
     * shared, not copied.
     */
    public Vector[] getrotatedCoordinatesforWriter(int degree){
    Vector [] v = new Vector[4];
    v[0]= new Vector(Coordinates[0].size());
    v[1]= new Vector(Coordinates[1].size());
    v[2]= new Vector(Coordinates[2].size());
    v[3]= new Vector(Coordinates[3].size());
    for(int i=0; i<Coordinates[0].size(); i++){
        v[0].addElement(Coordinates[0].get(i));

        double x=((Double)Coordinates[1].get(i)).doubleValue();
        double y=((Double)Coordinates[2].get(i)).doubleValue();
        double z=((Double)Coordinates[3].get(i)).doubleValue();
        Point3f p= new Point3f(); p.x=(float)x;p.y=(float)y;p.z=(float)z;
        Matrix3f m= new Matrix3f();
        // Converts degrees to radians, for example 90 gives π/2, and rotates about the y axis.
        m.rotY((float) ((degree*(2*Math.PI))/360));
        m.transform(p);
        v[1].addElement(new Double(p.x));
        v[2].addElement(new Double(p.y));
        v[3].addElement(new Double(p.z));
    }
    // create extremePoints in v for scaling
    int [] v_extremePointsIndex;
    v_extremePointsIndex=new int[6];

    double h=0.0;
    int vectorLength =v[1].size();
    for (int i=1; i<4; i++){
    //Startwert
    double min=Double.MAX_VALUE; double max=-Double.MAX_VALUE;
        for(int j=0; j<vectorLength; j++){
        h=((Double)v[i].get(j)).doubleValue();
        if (h<min){min=h; v_extremePointsIndex[i-1]=j;}
        if (h>max) {max=h; v_extremePointsIndex[i+2]=j;}
        }
    }
    // scaling
    for (int q=1; q<=3;q++){
            // Shifts each axis so its minimum is 0, the same as scaleProteintoNull.
            double scaling_factor=((Double)v[q].get((v_extremePointsIndex[q-1]))).doubleValue();
            for(int i=0; i<v[1].size(); i++){
            v[q].set(i,new Double(((Double)v[q].get(i)).doubleValue()-scaling_factor));}}
    return v;
    }
}
