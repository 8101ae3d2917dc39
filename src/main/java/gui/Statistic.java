package gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import veltaRex.VeltaRexSingleton;

/**
 * gui.Statistic description:
 * <p>
 * The class Statistic is responsible to draw the circle-diagram with the information
 * about the distribution of the proteins.
 */

public class Statistic extends JPanel {

  private JTextArea legend;

  private JTree membranTree;

  private int width;

  private int height;

  private Vector first_graph;

  private int lipide;

  public String show;

  private JScrollPane sp;

  /**
   * Constructor Statistic
   * 
   * @param membranTree MembranTree the statistics here displays the surface-percentages of a specific Membran
   */
  public Statistic(JTree membranTree) {

    this.membranTree = membranTree;
    // color of the statistics window

    setBackground(Color.white);

    legend = new JTextArea("test");
    legend.setFocusable(false);
    // look of the legend ->text window
    legend.setBackground(new Color(240, 255, 200));
    sp = new JScrollPane(legend);
    setBackground(VeltaRexSingleton.getInstance().getBackground_color());

  }

  /**
   * Everything is recomputed on every repaint, so first_graph, show and lipide start fresh each
   * time.
   */
  public void paint(Graphics g) {
    super.paint(g);

    g.setFont(new Font("Dialog", Font.BOLD, 14));
    g.drawString("                     The circle-diagram shows the ratio of the components in ", 10,
        15);
    g.drawString("                     comparison to the lipids on the surface of the membrane.",
        10, 32);

    first_graph = new Vector();
    show = "";

    // unchanged overall-value of the lipides -> 100
    lipide = 100;

    // size of the Statistic
    height = (int) (getSize().getHeight());
    // Example: a 600x400 panel gives pie_size = min(430, 325) = 325.
    width = (int) (getSize().getWidth());

    // array containing the color-objects to differentiate the proteinkategories

    Color[] colors = {new Color(25, 25, 112), new Color(75, 0, 75), new Color(1, 1, 1),
      new Color(139, 69, 19), new Color(110, 139, 61), new Color(139, 139, 122),
      new Color(65, 105, 225), new Color(139, 134, 78), new Color(139, 90, 0),
      new Color(218, 165, 32)};

    // integet-field "runner" is thought to be identificator over all categories
    int runner = 0;

    // inner width of the drawing area
    int breite = width - 40;

    int currdeg = 0;

    // diameter of the circle
    int pie_size = width - 170 > height - 75 ? height - 75 : width - 170;
    int pane_size = pie_size; // define on basis of window

    // grey backplate
    g.setColor(new Color(189, 189, 189));

    // backplate position
    g.fillArc(35, 55, pie_size, pie_size, 0, 360);

    // visible frame around the diagram
    g.setColor(Color.black);
    g.drawRect(2, 43, breite + 30, pie_size + 15);

    // base circle in the lipid color
    g.setColor(new Color(123, 104, 238));

    // No lipid slice is ever drawn; the part of this circle left uncovered is the lipid share.
    g.fillArc(10, 45, pie_size, pie_size, 0, 360);

    sp.setLocation(20, 7 * height / 12);
    sp.setSize(new Dimension(width - 40, height / 4));

    // integrating the legend
    legend.setSize(new Dimension(width - 40, height / 4));
    // changing color of legend
    legend.setBackground(null);

    // The root must have at least three children, and their children must be
    // DefaultMutableTreeNodeKatagory, or the loop throws.
    DefaultMutableTreeNode root = (DefaultMutableTreeNode) (membranTree.getModel().getRoot());

    int zahl = 1;
    int y_position = 65;

    g.setFont(new Font("Dialog", Font.BOLD, 14));

    int tmp_number = 360; // used to generate the rounds
    // declaring that color must be black
    g.setColor(Color.black);
    g.drawString("Legend", width - 150, y_position);

    // drawing underline of legend
    g.drawLine(width - 150, y_position + 3, width - 150 + 53, y_position + 3);

    y_position += 24;
    // loop over the first three categories of the root
    for (int i = 0; i < 3; i++) {

      // value containing the current category
      DefaultMutableTreeNode kategorie = (DefaultMutableTreeNode) (root.getChildAt(i));

      for (int j = 0; j < kategorie.getChildCount(); j++) {

        Color newColor = colors[runner];
        g.setColor(newColor);

        // value containing the current subcategory

        DefaultMutableTreeNodeKatagory subkategorie = (DefaultMutableTreeNodeKatagory) (kategorie
            .getChildAt(j));

        // components with a percentage of 0 are skipped
        int percent = subkategorie.getIs_value();
        // Zero entries get neither a slice, a colour nor a legend number.
        if (percent != 0) {
          // calculating the degrees for the new Canvas-object
          int deg = (percent * 360) / 100;
          // Goes negative if the percentages add up to more than 100.
          lipide = lipide - percent;

          g.setFont(new Font("Dialog", Font.BOLD, 14));

          // Slices are laid clockwise from 3 o'clock. The first covers [360-deg, 360], the next
          // ends where the previous began. Integer division truncates, e.g. 33% gives 118 degrees
          // rather than 118.8.
          tmp_number = tmp_number - deg;
          g.fillArc(10, 45, pie_size, pie_size, tmp_number, deg);
          String text = new StringBuffer(String.valueOf(zahl)).append(": ").append(
              subkategorie.getName()).append(" ").append(percent).append("%").toString();

          // draw the text
          g.drawString(text, width - 150, y_position);
          show += zahl + ": " + subkategorie.getName() + " " + percent + "%" + "\n";
          first_graph.addElement(subkategorie);

          y_position += 15;
          // currdeg runs in the same clockwise direction as the slices, so the label lands on its
          // own slice.
          int[] koordinates = get_value(pie_size, pane_size, currdeg, percent, 1, deg, 100, 170, 14,
              2);

          // draw the number on the diagramm
          g.setColor(Color.WHITE);
          // The 35 added to y plus the 10 inside get_value matches the circle's top edge at 45.
          g.drawString(new StringBuffer(String.valueOf(zahl)).toString(), koordinates[0],
              koordinates[1] + 35);

          // increase if you can
          if (runner < colors.length - 1)
            runner++;
          // otherwise reset
          else
            runner = 0;

          // increase the degree
          currdeg += deg;
          zahl++;

        }

      }

    }

    // the remaining share up to 100% belongs to the lipids

    if (runner > (colors.length - 1))
      runner = 0;

    Color newColor = colors[runner];
    g.setColor(newColor);

    // The value for the lipides
    g.setColor(new Color(123, 104, 238));

    int deg = (lipide * 360) / 100;

    String text = new StringBuffer(String.valueOf(zahl)).append(": Lipide ").append(lipide).append(
        "%").toString();
    // drawing the text in the canvas
    g.drawString(text, width - 150, y_position);
    show = show + zahl + ": Lipide " + lipide + "%";
    legend.setFont(new Font("Dialog", Font.BOLD, 14));
    legend.setText(show);

    // The lipid label is placed in the remaining arc starting at currdeg.
    int[] koordinates = get_value(pie_size, pane_size, currdeg, lipide, 1, deg, 100, 170, 14, 2);
    g.setColor(Color.white);
    g.drawString(new StringBuffer(String.valueOf(zahl)).toString(), koordinates[0], koordinates[1] + 35);

  }

  /**
   * this method gets the x-, y-coordinate of the text, so it draws this text in the proper position
   * 
   * @param pie_size int describing the diameter of the diagram
   * @param pane_size int describing the size of the pane
   * @param currdeg int describing the start degree of the segment
   * @param percent int describing the current percent-value
   * @param show_percent int
   * @param deg int describing the degrees of the segment
   * @param total int
   * @param fw int
   * @param fh int
   * @param float_digits int
   * @return the x- and y-coordinate of the text
   */
  private int[] get_value(int pie_size, int pane_size, int currdeg, int percent, int show_percent,
      int deg, int total, int fw, int fh, int float_digits) {

    // angle in the middle of the segment
    double valdeg = currdeg + deg / 2;

    // angle-value, used to determine the position of the nubmer-string
    double currad = valdeg * Math.PI / 180;

    // calculate the y-value
    int y = (int) (Math.sin(currad) * (pie_size / 2.2) + (pie_size / 2) + 10);
    // calculating the x value
    int x = (int) (Math.cos(-1 * currad) * (pie_size / 2.2) + (pie_size / 2) + 10);


    // Small fixed nudges per quadrant of the mid-angle.
    if (valdeg < 90) {
      y = y + 7;
      x = x - 2;
    } else if (valdeg < 180) {
      y = y + 3;
      x = x - 4;
    } else if (valdeg < 270) {
      x = x + 6;
      y = y + 28;
    } else {
      y = y + 40;
      x = x + 8;
    }
    int[] array = new int[2];
    array[0] = x;
    array[1] = y;
    return array;

  }

} // class Statistic
