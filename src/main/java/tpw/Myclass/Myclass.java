package tpw.Myclass;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * A buffer of n complex points, each a float real part and imaginary part.
 */
public class Myclass
{
	private int n;
	private float[] re;
	private float[] im;

	// One link to the K64F board for the whole program, since each click makes a new Myclass.
	// Host and port come from the system properties k64f.host and k64f.port.
	private static Socket k64fSocket;
	private static BufferedReader k64fIn;
	private static PrintWriter k64fOut;

	public Myclass()
	{
		this(0);
	}

	public Myclass(int n)
	{
		this.n = n;
		re = new float[n];
		im = new float[n];
	}

	public int getn()
	{
		return n;
	}

	public void setelre(int nn, float value)
	{
		re[nn] = value;
	}

	public float getelre(int nn)
	{
		return re[nn];
	}

	public void setelim(int nn, float value)
	{
		im[nn] = value;
	}

	public float getelim(int nn)
	{
		return im[nn];
	}

	/**
	 * Makes this buffer a copy of other, with arrays of its own.
	 */
	public void equals(Myclass other)
	{
		n = other.n;
		re = other.re.clone();
		im = other.im.clone();
	}

	public void plus(float value)
	{
		for (int nn=0; nn<n; nn++)
			re[nn] += value;
	}

	public void plus(Myclass other)
	{
		for (int nn=0; nn<n; nn++)
		{
			re[nn] += other.re[nn];
			im[nn] += other.im[nn];
		}
	}

	/**
	 * Returns the largest real part, or 0 for an empty buffer.
	 */
	public float maxre()
	{
		float max = (n == 0) ? 0.0f : re[0];
		for (int nn=1; nn<n; nn++)
			if (re[nn] > max) max = re[nn];
		return max;
	}

	/**
	 * Returns the smallest real part, or 0 for an empty buffer.
	 */
	public float minre()
	{
		float min = (n == 0) ? 0.0f : re[0];
		for (int nn=1; nn<n; nn++)
			if (re[nn] < min) min = re[nn];
		return min;
	}

	/**
	 * Writes one point a line, the real part then the imaginary part.
	 */
	public void writeraw(String name)
	{
		try (PrintWriter out = new PrintWriter(name))
		{
			for (int nn=0; nn<n; nn++)
				out.println(re[nn] + " " + im[nn]);
		}
		catch (IOException e)
		{
			System.out.println("writeraw IOException file=" + name + " e=" + e);
		}
	}

	/**
	 * Reads the first channel of a Sun .au file as 16-bit linear samples. When the file can't be
	 * read, the buffer stays as it was.
	 */
	public void readau(String name)
	{
		try (AudioInputStream au = AudioSystem.getAudioInputStream(new File(name)))
		{
			int channels = au.getFormat().getChannels();
			AudioFormat pcm = new AudioFormat(au.getFormat().getSampleRate(), 16, channels, true, true);
			byte[] bytes = AudioSystem.getAudioInputStream(pcm, au).readAllBytes();
			Myclass temp = new Myclass(bytes.length/(2*channels));
			for (int nn=0; nn<temp.n; nn++)
				temp.re[nn] = (short)((bytes[2*channels*nn] << 8) | (bytes[2*channels*nn+1] & 0xff));
			equals(temp);
		}
		catch (UnsupportedAudioFileException | IOException e)
		{
			System.out.println("readau IOException file=" + name + " e=" + e);
		}
	}

	/**
	 * Returns the discrete Fourier transform of this buffer by a radix-2 FFT. A length that is not
	 * a power of two is padded with zeros to the next one.
	 */
	public Myclass fft()
	{
		int size = 1;
		while (size < n) size *= 2;
		Myclass out = new Myclass(size);
		// copies the points in bit-reversed order
		int bits = Integer.numberOfTrailingZeros(size);
		for (int nn=0; nn<n; nn++)
		{
			int rr = (bits == 0) ? 0 : Integer.reverse(nn) >>> (32 - bits);
			out.re[rr] = re[nn];
			out.im[rr] = im[nn];
		}
		for (int len=2; len<=size; len*=2)
		{
			for (int kk=0; kk<len/2; kk++)
			{
				double wr = Math.cos(-2*Math.PI*kk/len);
				double wi = Math.sin(-2*Math.PI*kk/len);
				for (int aa=kk; aa<size; aa+=len)
				{
					int bb = aa + len/2;
					double xr = out.re[bb]*wr - out.im[bb]*wi;
					double xi = out.re[bb]*wi + out.im[bb]*wr;
					out.re[bb] = (float)(out.re[aa] - xr);
					out.im[bb] = (float)(out.im[aa] - xi);
					out.re[aa] = (float)(out.re[aa] + xr);
					out.im[aa] = (float)(out.im[aa] + xi);
				}
			}
		}
		return out;
	}

	/**
	 * Each point becomes the natural log of its magnitude, imaginary part 0. A magnitude of 0
	 * counts as the smallest float, so that the plot keeps a finite range.
	 */
	public void lnmag()
	{
		for (int nn=0; nn<n; nn++)
		{
			re[nn] = (float)Math.log(Math.max(Math.hypot(re[nn], im[nn]), Float.MIN_VALUE));
			im[nn] = 0.0f;
		}
	}

	/**
	 * Scales the real parts so that the largest magnitude is 127. An all-zero buffer stays zero.
	 */
	public void normalize()
	{
		float big = Math.max(maxre(), -minre());
		if (big == 0.0f) return;
		for (int nn=0; nn<n; nn++)
			re[nn] = re[nn]*127/big;
	}

	/**
	 * Returns the rounded real parts as signed bytes.
	 */
	public byte[] getdata()
	{
		byte[] data = new byte[n];
		for (int nn=0; nn<n; nn++)
			data[nn] = (byte)Math.round(re[nn]);
		return data;
	}

	public void k64fGetTimeData()
	{
		k64fget("time");
	}

	public void k64fGetFreqData()
	{
		k64fget("freq");
	}

	/**
	 * Sends one request line to the board and reads its answer, the count of values on one line
	 * and then one value a line, into the real parts. When the board can't be reached or the
	 * link drops, the buffer stays as it was and the next call connects again.
	 */
	private void k64fget(String request)
	{
		try
		{
			if (k64fSocket == null)
			{
				k64fSocket = new Socket(System.getProperty("k64f.host", "localhost"), Integer.getInteger("k64f.port", 5000));
				k64fIn = new BufferedReader(new InputStreamReader(k64fSocket.getInputStream()));
				k64fOut = new PrintWriter(k64fSocket.getOutputStream(), true);
			}
			k64fOut.println(request);
			Myclass temp = new Myclass(Integer.parseInt(k64fline()));
			for (int nn=0; nn<temp.n; nn++)
				temp.re[nn] = Float.parseFloat(k64fline());
			equals(temp);
		}
		catch (IOException | NumberFormatException e)
		{
			System.out.println("k64f " + request + " IOException e=" + e);
			k64fCloseSocket();
		}
	}

	private String k64fline() throws IOException
	{
		String line = k64fIn.readLine();
		if (line == null) throw new IOException("the board closed the connection");
		return line.trim();
	}

	public void k64fCloseSocket()
	{
		if (k64fSocket == null) return;
		try
		{
			k64fOut.println("close");
			k64fSocket.close();
		}
		catch (IOException e)
		{
			System.out.println("k64fCloseSocket IOException e=" + e);
		}
		k64fSocket = null;
	}
}
