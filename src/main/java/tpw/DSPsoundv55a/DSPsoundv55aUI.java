/*
 * Loads, transforms, plots and plays a one-dimensional sample buffer in a Swing window. Button
 * handlers fill the working buffer dispData from several sources: .au files read with readau into
 * inData1 or inData2, k64fGetTimeData or k64fGetFreqData, or fft followed by lnmag. Each handler
 * then calls refreshDisplay, which draws a new image of the real parts and installs it in the
 * scroll pane. The handlers share dispData, zoomFactor and buffImg, the last drawn image, which
 * Write saves as PNG. The constructor must build the components, imagepanel and iconLabel before
 * its first refreshDisplay call, because that method uses all of them.
 */
package tpw.DSPsoundv55a;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import tpw.Myclass.Myclass;
import tpw.fclass.Fclass;
import tpw.iclass.Iclass;

/**
 * Main window; the constructor and every listener run on the event dispatch thread, because main
 * starts the window through invokeLater.
 */
public class DSPsoundv55aUI extends JFrame
{
	
	/**
	 * refreshDisplay plots this object, and the zoom, FFT, F1 and Play handlers also read it;
	 * loaders replace its contents and then redraw.
	 */
	private Myclass dispData;			// working buffer for display
	/**
	 * refreshDisplay calls writeraw on this object on every redraw, so it is created in the
	 * constructor, before any file is read.
	 */
	private Myclass inData1;			// input for display
	private Myclass inData2;			// input for display
	
	private int dispXdim;
	private int dispYdim;
	/**
	 * Holds 0 for the full view and 2 or 4 while zoomed; refreshDisplay only reads it to decide
	 * whether to draw the zoom banner.
	 */
	private int zoomFactor;			// control for zooming
	
	private Iclass inIclass;
    private Iclass outIclass;
	
	private Fclass inFclass1;
    private Fclass inFclass2;
	
	/**
	 * The viewport view of jScrollPaneCenter; refreshDisplay replaces its only child with a fresh
	 * label on each redraw.
	 */
	private InnerClassImagePanel imagepanel;
	
	private String inFileName1;		// input file names ect
	private String inFileName2;
	private String outFileName;
	private ImageIO imgIo;
	/**
	 * Replaced by every refreshDisplay, so Write saves exactly what was last drawn, including a
	 * zoomed view and its banner.
	 */
	private BufferedImage buffImg;
	private File inFile1;
	private File inFile2;
	private File outFile;
	private JLabel iconLabel;
	private ImageIcon imageIcon;

/** Creates new form DSPsoundv55aUI 
 **/
	public DSPsoundv55aUI() 
	{
		// Must come first: it creates jScrollPaneCenter and jEditorPaneBottom, which this
		// constructor and refreshDisplay use.
		initComponents();
		
		// Kept until Read1 or Read2 overwrite them with the text field contents at click time.
		inFileName1 = new String("empty");
		inFileName2 = new String("empty");

		imgIo = null;		
		buffImg = null;
		inFile1 = null;
		inFile2 = null;
		iconLabel = null;
		imageIcon = null;
       
        inIclass = new Iclass();
        outIclass = new Iclass();
        
        inFclass1 = new Fclass();
        inFclass2 = new Fclass();
        
        // Start-up test ramp of 16 samples with re[nn] = 100*(nn-8), giving -800, -700 ... 700;
        // after re[0] is reset, the first plot spans -700 to 700.
        dispData = new Myclass(16);
        for (int nn=0; nn<dispData.getn(); nn++)
        	dispData.setelre(nn, 100*(nn-dispData.getn()/2));
        dispData.setelre(0,0.0f);		// forces re[0]=0
        // Created empty so the writeraw calls in refreshDisplay have objects to work on before any
        // Read click.
        inData1 = new Myclass();
        inData2 = new Myclass();
                
        // At a width of 650, refreshDisplay keeps its plot width at 512, because the 1024 width
        // needs dispXdim above 1149.
        dispXdim = 650;
        dispYdim = 350;
        zoomFactor = 0;
         
        imagepanel = new InnerClassImagePanel();	// needed for AutoScrolls
		jScrollPaneCenter.setViewportView(imagepanel);          
		// refreshDisplay calls setIcon on this label before swapping in a new one, so a label must
		// exist before the first redraw.
		iconLabel = new JLabel();
	    imagepanel.add(iconLabel);
        imagepanel.revalidate();
        imagepanel.repaint();
        
        imagepanel.setAutoscrolls(true);

        
        // Draws the test ramp so the window opens with a plot.
        refreshDisplay();   
	}

   /**
    * Stacks five rows vertically in jPanel2 at the top: input files, output file, the empty
    * jPanel7, the play/zoom/transform row and the F/A/B/I/Q row. A status editor pane goes at the
    * bottom and the plot's scroll pane in the center. Most buttons listen only for mouseClicked,
    * so keyboard activation of a focused button, which fires only an ActionEvent, does not reach
    * those handlers.
    */
   private void initComponents()
   {

    	jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        jLabel1 = new JLabel();
        jTextFieldInfilename1 = new JTextField();
        jButtonRead1 = new JButton();
        jLabel5 = new JLabel();
        jTextFieldinfilename2 = new JTextField();
        jButtonRead2 = new JButton();
        jCloseServerButton = new JButton();
        jGetTimeButton = new JButton();
        jGetFreqButton = new JButton();
        jPanel6 = new JPanel();
        jLabel2 = new JLabel();
        jTextFieldOutfilename = new JTextField();
        jButtonWrite = new JButton();
        jPanel7 = new JPanel();
        jPanel8 = new JPanel();
        jButtonPlay = new JButton();
        zoom2Button = new JButton();
        zoom4Button = new JButton();
        jButton2lnFFT = new JButton();
        jButton20log10magFFT = new JButton();
        jButtonConvolveF1F2 = new JButton();
        jButtonMagHomega = new JButton();
        jPanel9 = new JPanel();
        jButtonF1 = new JButton();
        jButtonF2 = new JButton();
        jButtonF3 = new JButton();
        jButtonF4 = new JButton();
        jButtonF5 = new JButton();
        jButtonImpulseResponse = new JButton();
        jButtonFreqResponse = new JButton();	
        jButtonA = new JButton();
        jButtonB = new JButton();
        jButtonI = new JButton();
        jButtonQ = new JButton();
        jPanel3 = new JPanel();
        jEditorPaneBottom = new JEditorPane();
        jScrollPaneCenter = new JScrollPane();

        // Closing the window ends the JVM.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("DSPsound-v55a (xyz 07)");

        jPanel2.setLayout(new BoxLayout(jPanel2, BoxLayout.Y_AXIS));

        jPanel5.setBorder(BorderFactory.createEtchedBorder());

        jLabel1.setText("input filename1:");

        // Default name shown in the field; Read1 reads the field when clicked, so edits apply on
        // the next click.
        jTextFieldInfilename1.setText("sin3264.au");
        jTextFieldInfilename1.setPreferredSize(new java.awt.Dimension(200, 19));

        jButtonRead1.setText("Read1");
        jButtonRead1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                Read1Clicked(evt);
            }
        });

        jLabel5.setText("input filename2:");

        jTextFieldinfilename2.setText("sin32.au");

        jButtonRead2.setText("Read2");
        jButtonRead2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonRead2MouseClicked(evt);
            }
        });

        jCloseServerButton.setText("CloseServer");
        jCloseServerButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jCloseServerButtonMouseClicked(evt);
            }
        });

        jGetTimeButton.setText("getTime");
        jGetTimeButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jGetTimeButtonMouseClicked(evt);
            }
        });

        jGetFreqButton.setText("getFreq");
        jGetFreqButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jGetFreqButtonMouseClicked(evt);
            }
        });

        // Horizontal plan: a column of labels, a column of text fields and a column of Read
        // buttons, with CloseServer 39 px right of Read1. A stretchable gap then pushes getTime
        // and getFreq right, before a fixed 341 px trailing gap.
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel1)
                    .add(jLabel5))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jTextFieldInfilename1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jTextFieldinfilename2, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jButtonRead1)
                        .add(39, 39, 39)
                        .add(jCloseServerButton))
                    .add(jButtonRead2))
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jGetTimeButton)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jGetFreqButton)
                .add(341, 341, 341))
        );
        // Vertical plan: Read1 and CloseServer share a baseline beside field 1. Label 5, field 2,
        // Read2, getTime and getFreq share a second baseline, pushed down by a stretchable gap.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                            .add(jLabel5)
                            .add(jTextFieldinfilename2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jButtonRead2)
                            .add(jGetTimeButton)
                            .add(jGetFreqButton)))
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(2, 2, 2)
                        .add(jTextFieldInfilename1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jButtonRead1)
                        .add(jCloseServerButton)))
                .addContainerGap())
        );

        jPanel2.add(jPanel5);

        jLabel2.setText("output filename:");
        jPanel6.add(jLabel2);

        jTextFieldOutfilename.setText("out.png");
        jTextFieldOutfilename.setPreferredSize(new java.awt.Dimension(200, 19));
        jPanel6.add(jTextFieldOutfilename);

        jButtonWrite.setText("Write png");
        // The action handler is empty; saving is done by the mouseClicked listener registered
        // next.
        jButtonWrite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonWriteActionPerformed(evt);
            }
        });
        jButtonWrite.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                WriteClicked(evt);
            }
        });
        jPanel6.add(jButtonWrite);

        jPanel2.add(jPanel6);

        jPanel2.add(jPanel7);

        jPanel8.setBorder(BorderFactory.createEtchedBorder());

        jButtonPlay.setText("Play");
        // Play reads dispData as currently stored, so after a zoom it plays the full data, not the
        // zoomed prefix.
        jButtonPlay.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonPlayMouseClicked(evt);
            }
        });
        jPanel8.add(jButtonPlay);

        zoom2Button.setText("Zoom2");
        zoom2Button.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zoom2ButtonActionPerformed(evt);
            }
        });
        zoom2Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                zoom2ButtonMouseClicked(evt);
            }
        });
        jPanel8.add(zoom2Button);

        zoom4Button.setText("Zoom4");
        zoom4Button.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                zoom4ButtonMouseClicked(evt);
            }
        });
        jPanel8.add(zoom4Button);

        jButton2lnFFT.setText("2lnFFT");
        jButton2lnFFT.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton2lnFFTClicked(evt);
            }
        });
        jPanel8.add(jButton2lnFFT);

        jButton20log10magFFT.setText("20log10|FFT|");
        jButton20log10magFFT.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton20log10magFFTMouseClicked(evt);
            }
        });
        jPanel8.add(jButton20log10magFFT);

        jButtonConvolveF1F2.setText("convolve F1 F2");
        jButtonConvolveF1F2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonConvolveF1F2MouseClicked(evt);
            }
        });
        jPanel8.add(jButtonConvolveF1F2);

        jButtonMagHomega.setText("|H(w)|");
        jButtonMagHomega.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonMagHomegaMouseClicked(evt);
            }
        });
        jPanel8.add(jButtonMagHomega);

        jPanel2.add(jPanel8);

        jPanel9.setBorder(BorderFactory.createEtchedBorder());

        jButtonF1.setText("F1");
        jButtonF1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                F1Clicked(evt);
            }
        });
        jPanel9.add(jButtonF1);

        jButtonF2.setText("F2");
        jButtonF2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                F2Clicked(evt);
            }
        });
        jPanel9.add(jButtonF2);

        jButtonF3.setText("F3");
        // Both listeners set the status text, so a mouse click on F3 writes it twice, from the two
        // handlers.
        jButtonF3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonF3ActionPerformed(evt);
            }
        });
        jButtonF3.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                F3Clicked(evt);
            }
        });
        jPanel9.add(jButtonF3);

        jButtonF4.setText("F4");
        jButtonF4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                F4Clicked(evt);
            }
        });
        jPanel9.add(jButtonF4);

        jButtonF5.setText("F5");
        jButtonF5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                F5Clicked(evt);
            }
        });
        jPanel9.add(jButtonF5);

        jButtonImpulseResponse.setText("Impulse Resp");
        jButtonImpulseResponse.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonImpulseResponseMouseClicked(evt);
            }
        });
        jPanel9.add(jButtonImpulseResponse);

        jButtonFreqResponse.setText("Freq Resp");
        jButtonFreqResponse.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonFreqResponseMouseClicked(evt);
            }
        });
        jPanel9.add(jButtonFreqResponse);

        jButtonA.setText("A");
        jButtonA.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonAMouseClicked(evt);
            }
        });
        jPanel9.add(jButtonA);

        jButtonB.setText("B");
        jButtonB.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonBMouseClicked(evt);
            }
        });
        jPanel9.add(jButtonB);

        jButtonI.setText("I");
        jButtonI.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonIMouseClicked(evt);
            }
        });
        jPanel9.add(jButtonI);

        jButtonQ.setText("Q");
        jButtonQ.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonQMouseClicked(evt);
            }
        });
        jPanel9.add(jButtonQ);

        jPanel2.add(jPanel9);

        getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);

        // A 300 by 70 status area; most handlers replace its whole text, so only the latest
        // message stays visible.
        jEditorPaneBottom.setPreferredSize(new java.awt.Dimension(300, 70));
        jPanel3.add(jEditorPaneBottom);

        getContentPane().add(jPanel3, java.awt.BorderLayout.SOUTH);

        jScrollPaneCenter.setMinimumSize(new java.awt.Dimension(64, 64));
        // 25 px wider and taller than the 650 by 350 plot image.
        jScrollPaneCenter.setPreferredSize(new java.awt.Dimension(675, 375));
        getContentPane().add(jScrollPaneCenter, java.awt.BorderLayout.CENTER);

        // Sizes the frame from the preferred sizes set above, before the constructor installs the
        // plot panel.
        pack();
   }

   /**
    * Reports the click and redraws dispData unchanged; the I, B and A handlers below follow the
    * same pattern.
    */
   private void jButtonQMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("Q"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }                                     

   private void jButtonIMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("I"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }                                     

   private void jButtonBMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("B"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }                                     

   private void jButtonAMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("A"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }                                     

   private void zoom4ButtonMouseClicked(MouseEvent evt) {                                                                                                             	
        String fkey = new String("Zoom4"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");

		// Zoom2 and Zoom4 share zoomFactor, so any click while zoomed turns zoom off. Zoom4 pressed
		// at factor 2 returns to the full view instead of switching to 4.
		if (zoomFactor != 0) zoomFactor = 0;
		else zoomFactor = 4;
		
		if (zoomFactor != 0)
		{
			// temp1 keeps the full buffer so it can be put back after drawing. temp2 gets the
			// first n/4 samples by integer division: 16 samples give 4, indices 0 to 3.
			Myclass temp1 = new Myclass();
			Myclass temp2 = new Myclass(dispData.getn()/4);
			// Used here, as in the other handlers, to load the receiver from its argument; the
			// boolean result is ignored.
			temp1.equals(dispData);
			for (int nn=0; nn<temp2.getn(); nn++)
			{
				temp2.setelre(nn,dispData.getelre(nn));
				temp2.setelim(nn,dispData.getelim(nn));
			}
			// The prefix is in dispData only while refreshDisplay runs. Restoring temp1 afterwards
			// means FFT, Play and a later zoom work on the full data while the screen shows the
			// prefix.
			dispData.equals(temp2);
			zoomFactor = 4;
			refreshDisplay();
			dispData.equals(temp1);
		}
		else
		{
			refreshDisplay();

		}
		
   }                                     

   /**
    * Reports the click and redraws dispData unchanged, as do the handlers through ConvolveF1F2.
    */
   private void jButtonMagHomegaMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("|H(w)|"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }

   private void jButton20log10magFFTMouseClicked(MouseEvent evt) {
        String fkey = new String("20log10magFFT"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	

		refreshDisplay();
   }

   private void jButtonFreqResponseMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("FreqResponse"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }

   private void jButtonImpulseResponseMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("ImpulseResponse"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		refreshDisplay();
   }

   private void jButtonConvolveF1F2MouseClicked(MouseEvent evt) {                                      
        String fkey = new String("ConvolveF1F2"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
	
		refreshDisplay();
   }

   private void jButtonPlayMouseClicked(MouseEvent evt) {                                      
        String fkey = new String("Play"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		// plays a normalized copy of the display data as 8-bit signed PCM at 8 kHz
		Myclass znorm = new Myclass();
		// normalize runs on znorm, not dispData, so the plotted values keep their scale.
		znorm.equals(dispData);
		znorm.normalize();
		// 8000 samples per second, 8 bits, one channel, signed, big-endian. One byte is one frame,
		// so getn() bytes last getn()/8000 seconds: 16000 samples play for 2 seconds.
		AudioFormat linPcm = new AudioFormat(8000, 8, 1, true, true);
		DataLine.Info dataLineInfo = new DataLine.Info(SourceDataLine.class, linPcm);
		try (SourceDataLine sourceDataLine = (SourceDataLine) AudioSystem.getLine(dataLineInfo)){
		    sourceDataLine.open(linPcm);
		    sourceDataLine.start();
		    // write and drain block until the bytes are played, and this handler runs on
		    // the event thread; the line is closed afterwards, even if write throws.
		    sourceDataLine.write(znorm.getdata(), 0, znorm.getn());
		    sourceDataLine.drain();
		} catch (LineUnavailableException ex) {
			// Only an unavailable line is caught; the message goes to standard output and the
			// status pane keeps "Play clicked".
			System.out.println("F1Clicked LineUnavailable ex=" + ex);
		}

   }

   private void zoom2ButtonActionPerformed(ActionEvent evt) {                                            
   }                                           

   /**
    * Same scheme as Zoom4 with half the samples. Because the factor is shared, pressing Zoom2
    * while at factor 4 returns to the full view.
    */
   private void zoom2ButtonMouseClicked(MouseEvent evt) {                                         
        String fkey = new String("Zoom2"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");
		
		if (zoomFactor != 0) zoomFactor = 0;
		else zoomFactor = 2;
		
		if (zoomFactor != 0)
		{
					
			Myclass temp1 = new Myclass();
			// Integer division: 16 samples give 8, indices 0 to 7.
			Myclass temp2 = new Myclass(dispData.getn()/2);
			temp1.equals(dispData);
			for (int nn=0; nn<temp2.getn(); nn++)
			{
				temp2.setelre(nn,dispData.getelre(nn));
				temp2.setelim(nn,dispData.getelim(nn));
			}
			dispData.equals(temp2);
			zoomFactor = 2;
			refreshDisplay();
			dispData.equals(temp1);
		}
		else
		{
			refreshDisplay();

		}
		
		
   }      

   private void jButtonWriteActionPerformed(ActionEvent evt) {                                             
	}
   
   /**
    * Saves buffImg, the image last drawn by refreshDisplay, as PNG under the name typed in the
    * output field.
    */
   private void WriteClicked(MouseEvent evt) {                                          
		String fkey = new String("Write"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");
		outFileName = jTextFieldOutfilename.getText();
		// A relative name resolves against the JVM working directory, as java.io.File does.
		outFile = new File(outFileName);
		
		// Set on failure so the success message at the end does not overwrite the error text.
		int ioflag = 0;
		
		try {
			ImageIO.write(buffImg, "png", outFile);
		}
		catch (IOException e)
		{
			ioflag = 1;
			System.out.println("WriteClicked::outfilewrite IOException" + e);
			jEditorPaneBottom.setText("WriteClickedoutfilewrite IOException file=" + outFileName + " e=" + e + "\n");
		}
		if (ioflag == 0)jEditorPaneBottom.setText("write file " + outFileName);
	}                  
   
   private void jButton2lnFFTClicked(MouseEvent evt) {                                      
	    String fkey = new String("2lnFFT"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");
		
		// Replaces dispData with the result of fft and then applies lnmag in place. A second click
		// transforms the already transformed data again.
		dispData.equals(dispData.fft());
		dispData.lnmag();
		refreshDisplay();

   }
   
   /**
    * Reports the click and redraws unchanged; F4, F3 and F2 below do the same.
    */
   private void F5Clicked(MouseEvent evt) {                                      
       String fkey = new String("F5"); 
	   jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
	
	   refreshDisplay();

   }    
   
   private void F4Clicked(MouseEvent evt) {                                      
        String fkey = new String("F4"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	

		refreshDisplay();

   }    
   
   private void F3Clicked(MouseEvent evt) {                                      
        String fkey = new String("F3"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	

		refreshDisplay();

   }    
   
   private void F2Clicked(MouseEvent evt) {                                      
        String fkey = new String("F2"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	

		refreshDisplay();

   }                 
   
   private void F1Clicked(MouseEvent evt) {                                          
        String fkey = new String("F1"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		// x takes dispData's contents and y starts from x. y then gets plus(10) and plus(x)
		// applied, and the result replaces dispData. Repeated clicks build on the previous result.
		Myclass x = new Myclass();
		Myclass y = new Myclass();
		x.equals(dispData);
		y.equals(x);
		y.plus(10);
		y.plus(x);
		dispData.equals(y);
		
		refreshDisplay();

   }                                         

   /**
    * Runs alongside F3Clicked on a mouse click; it only changes the status text.
    */
   private void jButtonF3ActionPerformed(ActionEvent evt) {                                         
        String fkey = new String("LogFFT"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
   }                                        
   
   private void jGetTimeButtonMouseClicked(MouseEvent evt) {                                         
        String fkey = new String("GetTime"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		// Data comes from k64fGetTimeData on a new object and then replaces dispData; zoomFactor
		// is left as it was.
		Myclass x = new Myclass();
		x.k64fGetTimeData();
		dispData.equals(x);
		refreshDisplay();

   }                                        

   private void jCloseServerButtonMouseClicked(MouseEvent evt) {                                                
       String fkey = new String("CloseServerButton"); 
	   jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
	   
	   // A new object is created only to call k64fCloseSocket; nothing is redrawn.
	   Myclass x = new Myclass();
	   x.k64fCloseSocket();

   }                                               

   private void jButtonRead2MouseClicked(MouseEvent evt) {                                                                                                              	
       String fkey = new String("Read2"); 
	   jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
	   inFileName2 = jTextFieldinfilename2.getText();
	   // The File object is only stored; readau is given the name string.
	   inFile2 = new File(inFileName2);			
		
		inData2.readau(inFileName2);
		// The plot switches to file 2, while inData2 keeps its copy for the f2.txt dump on later
		// redraws.
		dispData.equals(inData2);
		
		refreshDisplay();
		System.out.println("read file2 " + inFileName2);


   }                                              

   private void Read1Clicked(MouseEvent evt) {                                          
        String fkey = new String("Read1"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
			
		inFileName1 = jTextFieldInfilename1.getText();
		inFile1 = new File(inFileName1);			
			
		inData1.readau(inFileName1);
		// As in Read2, inData1 keeps the loaded data and dispData takes a copy for plotting.
		dispData.equals(inData1);
		
		refreshDisplay();

   }   

   private void jGetFreqButtonMouseClicked(MouseEvent evt) {                                         
        String fkey = new String("GetFreq"); 
		jEditorPaneBottom.setText(fkey + " clicked " + "\n");	
		
		Myclass x = new Myclass();
		// Same flow as getTime, using k64fGetFreqData.
		x.k64fGetFreqData();
		dispData.equals(x);
		refreshDisplay();

   }                                        

    public static void main(String args[]) 
	{
		// Builds and shows the window on the event dispatch thread, where all later handlers also
		// run.
		java.awt.EventQueue.invokeLater(new Runnable() 
		{
            public void run() 
			{
                new DSPsoundv55aUI().setVisible(true);
            }
        });
    }

// Variables declaration - do not modify                     
    private JButton jButton20log10magFFT;
    private JButton jButton2lnFFT;
    private JButton jButtonF2;
    private JButton jButtonF3;
    private JButton jButtonF4;
    private JButton jButtonF5;
    private JButton jButtonA;
    private JButton jButtonB;
    private JButton jButtonConvolveF1F2;
    private JButton jButtonF1;
    private JButton jButtonFreqResponse;
    private JButton jButtonI;
    private JButton jButtonImpulseResponse;
    private JButton jButtonMagHomega;

    private JButton jButtonPlay;
    private JButton jButtonQ;
    private JButton jButtonRead1;
    private JButton jButtonRead2;

    private JButton jButtonWrite;
    private JButton jCloseServerButton;
    private JEditorPane jEditorPaneBottom;
    private JButton jGetFreqButton;
    private JButton jGetTimeButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel5;

    private JPanel jPanel2;
    private JPanel jPanel3;

    private JPanel jPanel5;
    private JPanel jPanel6;
    /**
     * Added as a row of jPanel2 but given no children.
     */
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    /**
     * Its viewport view is imagepanel, set in the constructor.
     */
    private JScrollPane jScrollPaneCenter;
    private JTextField jTextFieldInfilename1;
    private JTextField jTextFieldOutfilename;
    private JTextField jTextFieldinfilename2;
    private JButton zoom2Button;
    private JButton zoom4Button;
    // End of variables declaration 

	public final class InnerClassImagePanel extends JPanel
	{
			/**
			 * super.paintComponent fills the panel with its background color, LIGHT_GRAY after the
			 * first refresh; Swing then paints the icon label child over it.
			 */
			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
		
				imagepanel.setAutoscrolls(true);
		    } 
	}

	/**
	 * Draws dispData as a polyline of real parts over a quarter grid, with index and value labels,
	 * into a new image shown in imagepanel. It then dumps inData1, inData2 and dispData to text
	 * files.
	 */
	public void refreshDisplay()
	{
        // A new image on every call, so nothing from an earlier plot remains; Write saves this
        // one.
        buffImg = new BufferedImage(dispXdim,dispYdim,BufferedImage.TYPE_INT_ARGB);
        Graphics gg = buffImg.createGraphics();
		gg.setColor(Color.WHITE);
		gg.fillRect(0, 0, dispXdim, dispYdim);
		// The icon wraps the same BufferedImage that the rest of this method draws on. The repaint
		// requested below runs on the event thread after this method returns, so the finished
		// drawing is what appears.
		imageIcon = new ImageIcon(buffImg);
        iconLabel.setIcon(imageIcon);
        iconLabel = new JLabel(imageIcon);
        imagepanel.removeAll();
        imagepanel.add(iconLabel,0);
        imagepanel.setBackground(Color.LIGHT_GRAY);
        jScrollPaneCenter.setBackground(Color.BLUE);

        imagepanel.revalidate();
        imagepanel.repaint();        
            
        imagepanel.setAutoscrolls(true);
             

        // normalize for screen size
        int xxs = 0;
        int yys = 0;
        int xxf = 0;
        int yyf = 0;
        // Plot area: 100 px from the left, 50 px above the bottom, 512 by 280 px. At a height of
        // 350, its top edge is at y = 350 - 50 - 280 = 20.
        int xoff = 100;
        int yoff = 50;
        int xwid = 512;
        int ywid = 280;
        if (dispXdim > 1149) xwid = 1024;
        
        // The vertical range comes from the real parts only, and scale is their span.
        float maxx = dispData.maxre();
        float minn = dispData.minre();
        float scale = (maxx-minn);
        // For flat data, for example every sample 5, the span is 0. The range becomes 4.99 to 5.01
        // with scale 0.02, so (5 - 4.99)*280/0.02 = 140 puts the line at half height.
        if (scale == 0.0f)
        {
        	scale = 0.02f;
        	maxx = maxx + 0.01f;
        	minn = minn - 0.01f;
        }
        // When the span is tiny next to the values themselves, the ratio sum passes 1e6 and the
        // same 0.02 fallback range replaces it, widening the labels by 0.01 each way.
        if (Math.abs((maxx/scale))+ Math.abs(minn/scale) > 1000000)
        {
        	scale = 0.02f;
        	maxx = maxx + 0.01f;
        	minn = minn - 0.01f;
        }
        // Horizontal lines fall at ywid/4 = 70 px steps: y = 300, 230, 160, 90 and 20. Vertical
        // lines fall at xwid/4 = 128 px steps, x = 100, 228, 356, 484 and 612, and reach 5 px
        // below the baseline.
        gg.setColor(Color.BLUE);
        gg.drawLine(xoff, dispYdim-yoff, xoff+xwid, dispYdim-yoff);
        gg.drawLine(xoff, dispYdim-yoff-1*ywid/4, xoff+xwid, dispYdim-yoff-1*ywid/4);
        gg.drawLine(xoff, dispYdim-yoff-2*ywid/4, xoff+xwid, dispYdim-yoff-2*ywid/4);
        gg.drawLine(xoff, dispYdim-yoff-3*ywid/4, xoff+xwid, dispYdim-yoff-3*ywid/4);
        gg.drawLine(xoff, dispYdim-yoff-4*ywid/4, xoff+xwid, dispYdim-yoff-4*ywid/4);
        
        gg.drawLine(xoff,           dispYdim-yoff+5, xoff, dispYdim-yoff-ywid);
        gg.drawLine(xoff+1*xwid/4, dispYdim-yoff+5, xoff+1*xwid/4, dispYdim-yoff-ywid);
        gg.drawLine(xoff+2*xwid/4, dispYdim-yoff+5, xoff+2*xwid/4, dispYdim-yoff-ywid);
        gg.drawLine(xoff+3*xwid/4, dispYdim-yoff+5, xoff+3*xwid/4, dispYdim-yoff-ywid);
        gg.drawLine(xoff+  xwid,     dispYdim-yoff+5, xoff+xwid, dispYdim-yoff-ywid);


        gg.setColor(Color.MAGENTA);
        // Index 0 goes at the left end and the last index, getn()-1, near the right end: 3 when
        // Zoom4 shows 4 samples. maxx goes at the top edge and minn at the baseline.
        gg.drawString("0", xoff,              dispYdim-yoff+25); 
        gg.drawString(Integer.toString(dispData.getn()-1), xoff+xwid-40, dispYdim-yoff+25);
        gg.drawString(Float.toString(maxx), 5,      dispYdim-yoff-ywid);
        gg.drawString(Float.toString(minn), 5,      dispYdim-yoff);
        // Shown only while zoomFactor is 2 or 4; the banner starts at x = xwid/2 = 256.
        if (zoomFactor != 0) gg.drawString("***** Zoom " + Integer.toString(zoomFactor) + " Factor *****", xwid/2, dispYdim-yoff-ywid-5); 

		gg.setColor(Color.BLACK);
	    // Draws n-1 segments, so a buffer of 0 or 1 samples draws no curve and never divides by
	    // n-1 = 0. x = xoff + nn*xwid/(n-1) in integer math: with 16 samples, nn = 1 gives 100 +
	    // 512/15 = 134.
	    for (int nn=0; nn<dispData.getn()-1; nn++)
	    {
	    	xxs = nn*xwid/(dispData.getn()-1) + xoff;
	    	xxf = (nn+1)*xwid/(dispData.getn()-1) + xoff;
	    	// The value maps to a height above yoff and is flipped by dispYdim, so minn lands on y
	    	// = 300 and maxx on y = 20. In the start-up ramp, the sample 0 gives 700*280/1400 + 50
	    	// = 190, which is y = 160.
	    	yys = (int)(((dispData.getelre(nn))-minn)*ywid/(scale) + yoff);
	    	yyf = (int)(((dispData.getelre(nn+1))-minn)*ywid/(scale) + yoff);
	    	yys = dispYdim - yys;
	    	yyf = dispYdim - yyf;
			gg.drawLine(xxs, yys, xxf, yyf);
	    }
	    // These files are rewritten on every redraw. During a zoom, disp.txt holds the zoomed
	    // prefix, because dispData is swapped at that moment.
	    inData1.writeraw("f1.txt");
	    inData2.writeraw("f2.txt");
	    dispData.writeraw("disp.txt");

	}

    
}
