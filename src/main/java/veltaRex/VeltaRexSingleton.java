/*
 * Holds one shared VeltaRex model, created lazily by getInstance; setInstance replaces it, and
 * later getInstance calls return the replacement.
 */
package veltaRex;

public class VeltaRexSingleton extends VeltaRex
{
	private static VeltaRex single_membran = null;
	protected VeltaRexSingleton() {}
	
	public static VeltaRex getInstance()
	{
		if(single_membran == null)
			single_membran = new VeltaRexSingleton();
		return single_membran;
	}
	
	public static void setInstance(VeltaRex membran)
	{
		single_membran = membran;
	}
}
