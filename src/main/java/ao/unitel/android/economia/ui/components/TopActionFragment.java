/*
 * Declares one no-argument action that implementers perform when invoked.
 */
package ao.unitel.android.economia.ui.components;

public interface TopActionFragment {
	
	public void executeAction();

}
