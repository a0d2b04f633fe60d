/*
 * Builds an Entity class whose children reference is a many-valued containment, creates parent and
 * container instances, then deduplicates and sorts four proposals for the prefix "na" and
 * materializes the first.
 */
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.eclipse.emf.ecore.*;
import org.eclipse.emf.ecore.util.EcoreUtil;

import com.gs.gapp.language.gapp.resource.gapp.mopp.GappExpectedTerminal;
import com.gs.gapp.language.gapp.resource.gapp.ui.GappCompletionProposal;

/**
 * Builds a small Ecore model, deduplicates and sorts proposals for the prefix "na", then
 * materializes a new container while code runs.
 */
public class Example {
	
	public static void main(String[] args) {
		EcoreFactory factory = EcoreFactory.eINSTANCE;
		EClass entity = factory.createEClass();
		entity.setName("Entity");
		EAttribute name = factory.createEAttribute();
		name.setName("name");
		name.setEType(EcorePackage.Literals.ESTRING);
		EReference children = factory.createEReference();
		children.setName("children");
		children.setEType(entity);
		children.setContainment(true);
		// An upper bound of -1 means unbounded, so materialize adds the container to the parent's
		// children list.
		children.setUpperBound(-1);
		entity.getEStructuralFeatures().addAll(List.of(name, children));
		factory.createEPackage().getEClassifiers().add(entity);
		EObject parent = EcoreUtil.create(entity);
		EObject container = EcoreUtil.create(entity);
		
		GappExpectedTerminal terminal = new GappExpectedTerminal(container, parent, children);
		// The two "name" proposals are equal, and the set keeps the first one, leaving three
		// proposals.
		List<GappCompletionProposal> proposals = new ArrayList<>(new HashSet<>(List.of(
				new GappCompletionProposal(terminal, "value", "na", false, name, container),
				new GappCompletionProposal(terminal, "name", "na", true, name, container),
				new GappCompletionProposal(terminal, "nav", "na", true, null, null),
				new GappCompletionProposal(terminal, "name", "na", true, children, parent))));
		// A null comparator means natural order: prefix matches first, then by insert string,
		// giving name, nav, value.
		proposals.sort(null);
		proposals.forEach(System.out::println);
		
		// Prints the parent while the code runs; the next line prints null because the container
		// is removed again.
		proposals.get(0).materialize(() -> System.out.println("parent during: " + container.eContainer()));
		System.out.println("parent after: " + container.eContainer());
	}
}
