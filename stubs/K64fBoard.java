/*
 * Stand-in for the K64F board, which is a device and not part of this project. It listens on this
 * machine only and speaks the window's text protocol: to the line "time" it answers the count of
 * values and then one value a line, the 256 ADC samples of one block (a tone sampled at 8 kHz); to
 * "freq" the magnitudes of that block's DFT, computed from those samples; on "close" it ends that
 * connection and waits for the next.
 *
 * Start: java stubs/K64fBoard.java PORT TONE_HZ
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class K64fBoard
{
	public static void main(String[] args) throws Exception
	{
		int port = Integer.parseInt(args[0]);
		double tone = Double.parseDouble(args[1]);
		int count = 256;
		double[] time = new double[count];
		for (int nn=0; nn<count; nn++)
			time[nn] = Math.round(2047*Math.sin(2*Math.PI*tone*nn/8000));
		double[] freq = new double[count];
		for (int kk=0; kk<count; kk++)
		{
			double sumre = 0, sumim = 0;
			for (int nn=0; nn<count; nn++)
			{
				sumre += time[nn]*Math.cos(2*Math.PI*kk*nn/count);
				sumim -= time[nn]*Math.sin(2*Math.PI*kk*nn/count);
			}
			freq[kk] = Math.hypot(sumre, sumim);
		}
		try (ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress()))
		{
			System.out.println("K64F stand-in listening on port " + port);
			while (true)
			{
				try (Socket link = server.accept())
				{
					System.out.println("connected");
					BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream()));
					PrintWriter out = new PrintWriter(link.getOutputStream(), true);
					for (String line = in.readLine(); line != null && !line.equals("close"); line = in.readLine())
					{
						double[] values = line.equals("time") ? time : line.equals("freq") ? freq : new double[0];
						out.println(values.length);
						for (double value : values)
							out.println(value);
					}
				}
				System.out.println("closed");
			}
		}
	}
}
