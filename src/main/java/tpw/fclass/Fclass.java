package tpw.fclass;

/**
 * Created by DSPsoundv55aUI and not used further there.
 */
public class Fclass
{
}
