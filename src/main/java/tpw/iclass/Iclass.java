package tpw.iclass;

/**
 * Created by DSPsoundv55aUI and not used further there.
 */
public class Iclass
{
}
