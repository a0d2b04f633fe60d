/*
 * Declares what the Gapp editor reads from a completion proposal: text to insert and display,
 * prefix and match flag, an image, the structural feature and container it concerns, and the
 * expected terminal's container; root, texts and match flag are settable.
 */
package com.gs.gapp.language.gapp.proposal;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.graphics.Image;

/**
 * A completion proposal as the Gapp editor receives it.
 */
public interface ICompletionProposal {
	
	EObject getRoot();
	
	String getInsertString();
	
	String getDisplayString();
	
	boolean isMatchesPrefix();
	
	void setRoot(EObject root);
	
	void setInsertString(String insertString);
	
	void setDisplayString(String displayString);
	
	void setMatchesPrefix(boolean matchesPrefix);
	
	String getPrefix();
	
	Image getImage();
	
	boolean isStructuralFeature();
	
	EStructuralFeature getStructuralFeature();
	
	EObject getContainer();
	
	Object getTargetElement();
	
	EObject getContainerOfExpectedTerminal();
}
