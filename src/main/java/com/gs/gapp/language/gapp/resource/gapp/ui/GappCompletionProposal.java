/*
 * A code-completion proposal for the Gapp editor that pairs the text to insert with the terminal
 * expected at the cursor, the typed prefix and, optionally, the structural feature and container
 * object it would fill. Equality and hashing use only the insert string. Sorting puts
 * prefix-matching proposals first. materialize passes its work on to the expected terminal, so
 * that terminal must be set before materialize is called.
 */
package com.gs.gapp.language.gapp.resource.gapp.ui;

import com.gs.gapp.language.gapp.proposal.ICompletionProposal;
import com.gs.gapp.language.gapp.resource.gapp.mopp.GappExpectedTerminal;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.graphics.Image;

public class GappCompletionProposal implements Comparable<GappCompletionProposal>, ICompletionProposal {
	
	/**
	 * No constructor sets this, so it stays null until setRoot is called.
	 */
	private EObject root;
	private String insertString;
	private String displayString;
	private boolean matchesPrefix;
	private String prefix;
	private Image image;
	private EStructuralFeature structuralFeature;
	private EObject container;
	private GappExpectedTerminal expectedTerminal;
	/**
	 * Only setTargetElement assigns this, so it is null for freshly built proposals.
	 */
	private Object targetElement;
	
	public GappCompletionProposal(GappExpectedTerminal expectedTerminal, String insertString, String prefix, boolean matchesPrefix, EStructuralFeature structuralFeature, EObject container) {
		this.expectedTerminal = expectedTerminal;
		this.insertString = insertString;
		this.prefix = prefix;
		this.matchesPrefix = matchesPrefix;
		this.structuralFeature = structuralFeature;
		this.container = container;
	}
	
	public GappCompletionProposal(GappExpectedTerminal expectedTerminal, String insertString, String prefix, boolean matchesPrefix, EStructuralFeature structuralFeature, EObject container, Image image) {
		this(expectedTerminal, insertString, prefix, matchesPrefix, structuralFeature, container);
		this.image = image;
	}
	
	/**
	 * Only this constructor or setDisplayString gives a display string; the shorter constructors
	 * leave it null.
	 */
	public GappCompletionProposal(GappExpectedTerminal expectedTerminal, String insertString, String prefix, boolean matchesPrefix, EStructuralFeature structuralFeature, EObject container, Image image, String displayString) {
		this(expectedTerminal, insertString, prefix, matchesPrefix, structuralFeature, container, image);
		this.displayString = displayString;
	}
	
	@Override
	public EObject getRoot() {
		return root;
	}
	
	@Override
	public String getInsertString() {
		return insertString;
	}
	
	@Override
	public String getDisplayString() {
		return displayString;
	}
	
	@Override
	public boolean isMatchesPrefix() {
		return matchesPrefix;
	}
	
	@Override
	public void setRoot(EObject root) {
		this.root = root;
	}
	
	@Override
	public void setInsertString(String insertString) {
		this.insertString = insertString;
	}
	
	@Override
	public void setDisplayString(String displayString) {
		this.displayString = displayString;
	}
	
	@Override
	public void setMatchesPrefix(boolean matchesPrefix) {
		this.matchesPrefix = matchesPrefix;
	}
	
	@Override
	public String getPrefix() {
		return prefix;
	}
	
	@Override
	public Image getImage() {
		return image;
	}
	
	@Override
	public boolean isStructuralFeature() {
		// True exactly when a non-null feature was passed to the constructor or is otherwise
		// present.
		return structuralFeature != null;
	}
	
	@Override
	public EStructuralFeature getStructuralFeature() {
		return structuralFeature;
	}
	
	@Override
	public EObject getContainer() {
		return container;
	}
	
	public GappExpectedTerminal getExpectedTerminal() {
		return expectedTerminal;
	}
	
	@Override
	public boolean equals(Object object) {
		if (object instanceof GappCompletionProposal) {
			GappCompletionProposal other = (GappCompletionProposal) object;
			// Two proposals for different features or containers are equal if their insert text
			// matches. insertString must be non-null here and in hashCode and compareTo, since
			// each calls a method on it.
			return other.getInsertString().equals(getInsertString());
		}
		return false;
	}
	
	@Override
	public int hashCode() {
		return getInsertString().hashCode();
	}
	
	@Override
	public int compareTo(GappCompletionProposal other) {
		if (other != null) {
			// proposals matching the prefix sort first, then by insert string
			int startCompare = (matchesPrefix ? 1 : 0) - (other.isMatchesPrefix() ? 1 : 0);
			return startCompare == 0 ? getInsertString().compareTo(other.getInsertString()) : -startCompare;
		}
		// A null argument sorts after this one.
		return -1;
	}
	
	@Override
	public String toString() {
		// Produces text such as "Foo.bar: 'baz'", with placeholder markers for a missing container
		// or feature.
		String result = (container == null ? "<NO_ECLASS>" : container.eClass().getName()) + ".";
		result += structuralFeature == null ? "<NO_ESTRUCTURALFEATURE>" : structuralFeature.getName();
		result += ": '" + insertString + "'";
		return result;
	}
	
	public void materialize(Runnable code) {
		// Unlike getContainerOfExpectedTerminal, this has no null check, so a null
		// expectedTerminal throws NullPointerException.
		expectedTerminal.materialize(code);
	}
	
	@Override
	public Object getTargetElement() {
		return targetElement;
	}
	
	public void setTargetElement(Object targetElement) {
		this.targetElement = targetElement;
	}
	
	@Override
	public EObject getContainerOfExpectedTerminal() {
		// Guards against proposals built with a null expected terminal.
		if (expectedTerminal != null) {
			return expectedTerminal.getContainer();
		}
		return null;
	}
}
