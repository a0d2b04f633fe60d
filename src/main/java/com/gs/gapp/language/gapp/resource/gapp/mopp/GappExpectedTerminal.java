package com.gs.gapp.language.gapp.resource.gapp.mopp;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * The terminal that the parser expects at the cursor, with the container that would hold the
 * completed text and the parent and containment reference where that container belongs.
 */
public class GappExpectedTerminal {
	
	private EObject container;
	private EObject parent;
	private EReference reference;
	
	public GappExpectedTerminal(EObject container, EObject parent, EReference reference) {
		this.container = container;
		this.parent = parent;
		this.reference = reference;
	}
	
	public EObject getContainer() {
		return container;
	}
	
	@SuppressWarnings("unchecked")
	public void materialize(Runnable code) {
		if (container.eContainer() != null || parent == null) {
			code.run();
			return;
		}
		// The container stands in the parent only while the code runs; the parent is restored after.
		boolean many = reference.isMany();
		Object old = parent.eGet(reference);
		if (many) {
			((List<Object>) old).add(container);
		} else {
			parent.eSet(reference, container);
		}
		try {
			code.run();
		} finally {
			if (many) {
				((List<Object>) old).remove(container);
			} else {
				parent.eSet(reference, old);
			}
		}
	}
}
