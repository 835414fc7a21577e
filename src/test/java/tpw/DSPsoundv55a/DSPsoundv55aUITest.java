/*
 * Drives the window on the event thread as a user would. It clicks buttons by their text, then
 * reads back what the program printed, the pane text and the points in disp.txt. One board
 * process, started once for the class from stubs/K64fBoard.java with a 1000 Hz tone, serves every
 * board test through the k64f.port property, while each test gets a fresh window. The checks
 * compare disp.txt with the input files, the board's known samples and the ramp the window opens
 * with.
 */
package tpw.DSPsoundv55a;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each job of the window, clicked as a user clicks it: a MOUSE_CLICKED event on the button. The
 * board jobs run against the stand-in from stubs/, on a free port of this machine.
 */
class DSPsoundv55aUITest
{
	/**
	 * The sixteen real parts the window shows when it opens; the F1, Zoom and other-button checks
	 * all measure against it.
	 */
	private static final float[] RAMP = {0, -700, -600, -500, -400, -300, -200, -100, 0, 100, 200, 300, 400, 500, 600, 700};
	private static Process board;
	/**
	 * Every line the board process prints, in order; tests poll it to wait for its connected and
	 * closed messages.
	 */
	private static final BlockingQueue<String> boardSays = new LinkedBlockingQueue<>();
	private DSPsoundv55aUI ui;

	@BeforeAll
	static void startBoard() throws Exception
	{
		int port = freePort();
		// Runs the board in source-file mode with the same JDK that runs the tests, and merges its
		// error stream so a crash message also lands in boardSays.
		board = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
				"stubs/K64fBoard.java", Integer.toString(port), "1000").redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(board.getInputStream()));
		// Drains the process output on a thread of its own, so the process never blocks on a full
		// pipe.
		new Thread(() -> out.lines().forEach(boardSays::add)).start();
		// Waiting for the listening line means the server socket is bound before any test
		// connects.
		assertEquals("K64F stand-in listening on port " + port, boardSays.poll(60, TimeUnit.SECONDS));
		// Myclass reads this property each time it opens a new link, so getTime and getFreq reach
		// this process.
		System.setProperty("k64f.port", Integer.toString(port));
	}

	@AfterAll
	static void stopBoard()
	{
		board.destroy();
	}

	@BeforeEach
	void open() throws Exception
	{
		// invokeAndWait returns only once the window has been built and shown on the event thread.
		EventQueue.invokeAndWait(() -> { ui = new DSPsoundv55aUI(); ui.setVisible(true); });
	}

	@AfterEach
	void close() throws Exception
	{
		EventQueue.invokeAndWait(() -> ui.dispose());
	}

	@Test
	void opensWithTheStartRamp() throws Exception
	{
		assertArrayEquals(RAMP, disp());
	}

	@Test
	void read1PlotsTheFileAndReportsAMissingOne() throws Exception
	{
		click("Read1");
		assertEquals(Files.readAllLines(Path.of("f1.txt")), Files.readAllLines(Path.of("disp.txt")));
		assertEquals(256, disp().length);
		assertEquals(10000.0f, disp()[16]);

		// field finds a text field by its current text, so this must match the name the window
		// starts with.
		field("sin3264.au").setText("nosuch.au");
		assertTrue(click("Read1").contains("nosuch.au"));
		assertEquals("Read1 clicked \n", pane());
	}

	@Test
	void read2PlotsTheSecondFile() throws Exception
	{
		click("Read2");
		assertEquals(Files.readAllLines(Path.of("f2.txt")), Files.readAllLines(Path.of("disp.txt")));
		assertEquals(10000.0f, disp()[8]);
	}

	@Test
	void writePngSavesThePlotOrShowsTheError() throws Exception
	{
		field("out.png").setText("target/test-out.png");
		click("Write png");
		assertEquals("write file target/test-out.png", pane());
		BufferedImage png = ImageIO.read(new File("target/test-out.png"));
		assertEquals(650, png.getWidth());
		assertEquals(350, png.getHeight());

		// After setText the field is found by its new text.
		field("target/test-out.png").setText("");
		click("Write png");
		assertTrue(pane().startsWith("WriteClickedoutfilewrite IOException file= e="));
	}

	@Test
	void playOpensTheSoundLineAndClosesIt() throws Exception
	{
		assertFalse(click("Play").contains("LineUnavailable"));
		// Play counts as having closed what it opened only if no mixer has a source line still
		// open after the click.
		for (Mixer.Info info : AudioSystem.getMixerInfo())
			assertEquals(0, AudioSystem.getMixer(info).getSourceLines().length, info.getName());
	}

	@Test
	void zoomShowsPartOfThePointsAndTheNextClickAll() throws Exception
	{
		// Zoom2 shows half of the sixteen points and Zoom4 a quarter, and a zoom click after a
		// zoom restores all points, as the lengths 8, 16, 4 and then 16 show.
		click("Zoom2");
		assertEquals(8, disp().length);
		assertEquals(RAMP[7], disp()[7]);
		click("Zoom4");
		assertEquals(16, disp().length);
		click("Zoom4");
		assertEquals(4, disp().length);
		click("Zoom2");
		assertEquals(RAMP[15], disp()[15]);
	}

	@Test
	void lnFftPeaksAtTheSineBin() throws Exception
	{
		click("Read2");
		click("2lnFFT");
		assertEquals(8, peak(disp()));
	}

	@Test
	void f1ShowsTwiceThePlotPlusTen() throws Exception
	{
		click("F1");
		float[] disp = disp();
		for (int nn=0; nn<RAMP.length; nn++)
			assertEquals(2*RAMP[nn] + 10, disp[nn]);
	}

	@Test
	void getTimeAndGetFreqPlotTheBoardTone() throws Exception
	{
		click("getTime");
		assertEquals(256, disp().length);
		// The board samples 2047·sin(2π·1000·n/8000), so n = 2 gives 2047·sin(π/2) = 2047.
		assertEquals(2047.0f, disp()[2]);
		click("getFreq");
		// A 1000 Hz tone in 256 samples at 8 kHz lies in bin 1000·256/8000 = 32.
		assertEquals(32, peak(disp()));
	}

	@Test
	void closeServerEndsTheLinkAndTheNextGetConnects() throws Exception
	{
		click("getTime");
		// Drops the earlier connected line, so the next poll sees only what follows.
		boardSays.clear();
		click("CloseServer");
		assertEquals("closed", boardSays.poll(10, TimeUnit.SECONDS));
		// Myclass cleared its socket on close, so this get opens a new connection.
		click("getTime");
		assertEquals("connected", boardSays.poll(10, TimeUnit.SECONDS));
		assertEquals(256, disp().length);
	}

	@Test
	void getTimeWithNoBoardReportsAndLeavesThePlotEmpty() throws Exception
	{
		String port = System.getProperty("k64f.port");
		// Closing first drops the shared link, so the next get connects afresh and reads the new
		// port.
		click("CloseServer");
		// A port that freePort has just released has no listener, so the connect fails.
		System.setProperty("k64f.port", Integer.toString(freePort()));
		try
		{
			assertTrue(click("getTime").contains("k64f time IOException"));
			assertEquals(0, disp().length);
		}
		finally
		{
			// Restored so that later tests reach the board again.
			System.setProperty("k64f.port", port);
		}
	}

	@Test
	void otherButtonsShowTheirNameAndRedraw() throws Exception
	{
		for (String text : new String[] {"F2", "F3", "F4", "F5", "Impulse Resp", "Freq Resp", "A", "B", "I", "Q", "20log10|FFT|", "convolve F1 F2", "|H(w)|"})
		{
			// Deleting disp.txt first makes the length check prove that this click wrote it again.
			Files.delete(Path.of("disp.txt"));
			click(text);
			assertTrue(pane().endsWith(" clicked \n"), text);
			assertEquals(RAMP.length, disp().length, text);
		}
	}

	private static int freePort() throws Exception
	{
		// Port 0 lets the system pick a free port; the socket closes on return and leaves that
		// port unbound.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	/**
	 * Clicks the button on the event thread and returns what the program printed meanwhile.
	 */
	private String click(String text) throws Exception
	{
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		// Captures whatever the handler prints, since invokeAndWait keeps this swap in place until
		// the event is handled; finally restores System.out even when the click throws.
		System.setOut(new PrintStream(printed, true));
		try
		{
			EventQueue.invokeAndWait(() ->
			{
				JButton button = find(ui, JButton.class, text);
				// A MOUSE_CLICKED event with a click count of 1 at the button's corner, dispatched
				// straight to the button.
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
			});
		}
		finally
		{
			System.setOut(stdout);
		}
		return printed.toString();
	}

	private JTextField field(String text)
	{
		return find(ui, JTextField.class, text);
	}

	private String pane()
	{
		return find(ui, JEditorPane.class, null).getText();
	}

	/**
	 * Depth-first search for the first component of the type whose button or text-component text
	 * equals text; a null text matches the first component of that type, as pane() relies on.
	 */
	private static <T extends Component> T find(Container in, Class<T> type, String text)
	{
		for (Component part : in.getComponents())
		{
			String label = (part instanceof AbstractButton) ? ((AbstractButton)part).getText()
					: (part instanceof JTextComponent) ? ((JTextComponent)part).getText() : null;
			if (type.isInstance(part) && (text == null || text.equals(label))) return type.cast(part);
			T found = (part instanceof Container) ? find((Container)part, type, text) : null;
			if (found != null) return found;
		}
		return null;
	}

	/**
	 * The real parts of the plotted points, from disp.txt.
	 */
	private static float[] disp() throws Exception
	{
		java.util.List<String> lines = Files.readAllLines(Path.of("disp.txt"));
		float[] re = new float[lines.size()];
		for (int nn=0; nn<re.length; nn++)
			re[nn] = Float.parseFloat(lines.get(nn).split(" ")[0]);
		return re;
	}

	/**
	 * The index of the largest value in the first half, where a real signal's spectrum has one
	 * peak a tone.
	 */
	private static int peak(float[] values)
	{
		// Starting at index 0 and stopping below length/2, a 256-point spectrum is searched over
		// indices 0 to 127.
		int peak = 0;
		for (int nn=1; nn<values.length/2; nn++)
			if (values[nn] > values[peak]) peak = nn;
		return peak;
	}
}
