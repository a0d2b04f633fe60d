/*
 * Unit tests fix how a completion proposal behaves. Equality and hash code follow the insert
 * string alone, and natural order puts prefix matches first, then orders by insert string.
 * toString names the container's class and the feature. materialize puts the terminal's container
 * into its parent only while the code runs, and restores the parent even when the code throws. One
 * shared Entity class backs every test, with an attribute, a many-valued containment reference and
 * a single-valued containment reference.
 */
package com.gs.gapp.language.gapp.resource.gapp.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

import com.gs.gapp.language.gapp.proposal.ICompletionProposal;
import com.gs.gapp.language.gapp.resource.gapp.mopp.GappExpectedTerminal;

public class GappCompletionProposalTest {
	
	private static final EcoreFactory FACTORY = EcoreFactory.eINSTANCE;
	private static final EClass ENTITY = FACTORY.createEClass();
	private static final EAttribute NAME = FACTORY.createEAttribute();
	private static final EReference CHILDREN = FACTORY.createEReference();
	private static final EReference CHILD = FACTORY.createEReference();
	
	static {
		ENTITY.setName("Entity");
		NAME.setName("name");
		NAME.setEType(EcorePackage.Literals.ESTRING);
		CHILDREN.setName("children");
		// The unbounded upper bound makes CHILDREN many-valued while CHILD stays single-valued, so
		// materialize is tested on both of its branches.
		CHILDREN.setUpperBound(-1);
		CHILD.setName("child");
		for (EReference reference : List.of(CHILDREN, CHILD)) {
			reference.setEType(ENTITY);
			reference.setContainment(true);
		}
		ENTITY.getEStructuralFeatures().addAll(List.of(NAME, CHILDREN, CHILD));
		FACTORY.createEPackage().getEClassifiers().add(ENTITY);
	}
	
	/**
	 * Builds a proposal with no expected terminal and the prefix "b", so only the given fields
	 * vary between cases.
	 */
	private static GappCompletionProposal proposal(String insertString, boolean matchesPrefix, EStructuralFeature feature, EObject container) {
		return new GappCompletionProposal(null, insertString, "b", matchesPrefix, feature, container);
	}
	
	@Test
	public void duplicatesCollapseByInsertString() {
		GappCompletionProposal first = proposal("x", true, NAME, EcoreUtil.create(ENTITY));
		// Differs from the first in every field except the insert string, yet the two must be
		// equal.
		GappCompletionProposal second = proposal("x", false, CHILDREN, null);
		assertEquals(first, second);
		assertEquals(first.hashCode(), second.hashCode());
		// Three proposals, two of them sharing "x", leave two set entries.
		assertEquals(2, new HashSet<>(List.of(first, second, proposal("y", true, NAME, null))).size());
		assertNotEquals(first, "x");
	}
	
	@Test
	public void prefixMatchesSortFirstThenByInsertString() {
		// The expected order is b, c, a: the two prefix matches come first in insert-string order,
		// ahead of the non-match.
		List<GappCompletionProposal> proposals = new ArrayList<>(List.of(proposal("a", false, null, null), proposal("c", true, null, null), proposal("b", true, null, null)));
		Collections.sort(proposals);
		assertEquals(List.of("b", "c", "a"), proposals.stream().map(GappCompletionProposal::getInsertString).collect(Collectors.toList()));
		assertEquals(-1, proposals.get(0).compareTo(null));
	}
	
	@Test
	public void describesContainerFeatureAndInsertString() {
		assertEquals("Entity.name: 'x'", proposal("x", true, NAME, EcoreUtil.create(ENTITY)).toString());
		// Without a feature or container, placeholders take the place of the class and feature
		// names.
		assertEquals("<NO_ECLASS>.<NO_ESTRUCTURALFEATURE>: 'x'", proposal("x", true, null, null).toString());
	}
	
	@Test
	public void isStructuralFeatureExactlyWhenOneWasGiven() {
		ICompletionProposal with = proposal("x", true, NAME, null);
		ICompletionProposal without = proposal("x", true, null, null);
		assertTrue(with.isStructuralFeature());
		assertFalse(without.isStructuralFeature());
	}
	
	@Test
	public void materializePutsContainerIntoParentWhileCodeRuns() {
		EObject parent = EcoreUtil.create(ENTITY);
		EObject container = EcoreUtil.create(ENTITY);
		EObject old = EcoreUtil.create(ENTITY);
		// CHILD already holds old, so the single-valued pass must put old back after displacing
		// it.
		parent.eSet(CHILD, old);
		List<EObject> parents = new ArrayList<>();
		for (EReference reference : List.of(CHILDREN, CHILD)) {
			GappCompletionProposal proposal = new GappCompletionProposal(new GappExpectedTerminal(container, parent, reference), "x", "", true, reference, container);
			assertSame(container, proposal.getContainerOfExpectedTerminal());
			proposal.materialize(() -> parents.add(container.eContainer()));
			assertNull(container.eContainer());
			// A run that throws must still leave the container detached from the parent.
			assertThrows(IllegalStateException.class, () -> proposal.materialize(() -> {
				throw new IllegalStateException();
			}));
			assertNull(container.eContainer());
		}
		assertEquals(List.of(parent, parent), parents);
		assertSame(old, parent.eGet(CHILD));
		assertEquals(List.of(), parent.eGet(CHILDREN));
		// A container that already stands in a parent stays there.
		new GappCompletionProposal(new GappExpectedTerminal(old, container, CHILDREN), "x", "", true, null, old).materialize(() -> assertSame(parent, old.eContainer()));
		assertSame(parent, old.eContainer());
		// With no terminal there is no container of an expected terminal.
		assertNull(proposal("x", true, null, null).getContainerOfExpectedTerminal());
	}
}
