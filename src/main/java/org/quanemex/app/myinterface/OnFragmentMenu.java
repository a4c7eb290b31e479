/*
 * Callback through which an implementer receives an int fragment menu type.
 */
package org.quanemex.app.myinterface;

public interface OnFragmentMenu {

	public void OnFragmentMenuChange(int FragmentMenuType);
	
}
