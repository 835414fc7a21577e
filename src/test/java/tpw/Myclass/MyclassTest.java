package tpw.Myclass;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules that 2lnFFT, Play, Zoom4 and Read rest on.
 */
class MyclassTest
{
	private static Myclass buffer(float... re)
	{
		Myclass buffer = new Myclass(re.length);
		for (int nn=0; nn<re.length; nn++)
			buffer.setelre(nn, re[nn]);
		return buffer;
	}

	@Test
	void fftOfACosineAndOfAPaddedLength()
	{
		Myclass cosine = new Myclass(8);
		for (int nn=0; nn<8; nn++)
			cosine.setelre(nn, (float)Math.cos(2*Math.PI*nn/8));
		Myclass spectrum = cosine.fft();
		for (int kk=0; kk<8; kk++)
		{
			assertEquals((kk == 1 || kk == 7) ? 4.0f : 0.0f, spectrum.getelre(kk), 1e-5f);
			assertEquals(0.0f, spectrum.getelim(kk), 1e-5f);
		}

		// five ones padded to eight points: bin 1 is 1 + e^(-i pi/4) + ... + e^(-i pi) = -i(1 + sqrt 2)
		Myclass padded = buffer(1, 1, 1, 1, 1).fft();
		assertEquals(8, padded.getn());
		assertEquals(5.0f, padded.getelre(0), 1e-5f);
		assertEquals(0.0f, padded.getelre(1), 1e-5f);
		assertEquals(-1.0f - (float)Math.sqrt(2), padded.getelim(1), 1e-5f);

		// zero bins of the cosine stay finite after lnmag, so the plot keeps its range
		spectrum.lnmag();
		assertEquals((float)Math.log(4), spectrum.getelre(1), 1e-5f);
		for (int kk=0; kk<8; kk++)
			assertTrue(Float.isFinite(spectrum.getelre(kk)));
	}

	@Test
	void normalizeScalesTheLargestMagnitudeTo127()
	{
		Myclass znorm = buffer(-254, 100, 2);
		znorm.normalize();
		assertArrayEquals(new byte[] {-127, 50, 1}, znorm.getdata());

		Myclass zeros = buffer(0, 0);
		zeros.normalize();
		assertArrayEquals(new byte[] {0, 0}, zeros.getdata());
	}

	@Test
	void anEmptyBufferHasRangeZero()
	{
		assertEquals(0.0f, new Myclass().maxre());
		assertEquals(0.0f, new Myclass().minre());
	}

	@Test
	void readauOfAFileThatIsNotAudioKeepsTheBuffer()
	{
		Myclass data = buffer(3, 4);
		data.readau("pom.xml");
		assertEquals(2, data.getn());
		assertEquals(4.0f, data.getelre(1));
	}
}
