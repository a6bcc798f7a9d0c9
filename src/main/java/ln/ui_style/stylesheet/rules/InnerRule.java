/*
 * InnerRule refines a parent rule by an extra selector of states and tags. fits narrows the given
 * states and tags with extractIf against this selector, asks the parent rule to match with them,
 * and then requires every state and tag of this selector to be present in the full sets.
 * Specificity adds this selector and each enclosing inner selector to the element selector's own.
 * The expression sheet cache is cleared whenever the owning style sheet's statement list reports a
 * change.
 */
package ln.ui_style.stylesheet.rules;

import com.lucanet.base.collection.set.RSet;
import com.lucanet.base.collection.set.WSet;
import com.lucanet.binding.collection.list.ListChange;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import ln.base_util.IteratorUtil;
import ln.ui_style.DocumentModel;
import ln.ui_style.structure.Property;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;
import ln.ui_style.stylesheet.StyleSheet;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.stylesheet.statements.RuleStatement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An {@link InnerRule} is for further specification of another {@link Rule}, its parent rule.
 */
public class InnerRule extends AbstractRule implements RuleStatement {

	private final Rule parentRule;
	private final InnerRuleSelector innerSelector;

	/**
	 * Keyed by identity, so equal but distinct selector objects each get their own entry; nothing
	 * shown here removes entries.
	 */
	private final Map<ElementSelector, Specificity> specificityCache = new IdentityHashMap<>();

	public InnerRule(@NotNull InnerRuleSelector innerSelector, @NotNull Rule parentRule) {
		this.innerSelector = innerSelector;
		this.parentRule = parentRule;
		// if the statements of the parent rule's style sheet change, we invalidate the expression sheet cache.
		parentRule.getOwner().getStatements().addChangeListener((list, change, fromIndex, toIndex, oldValue, newValue) -> {
			if (change.happened()) {
				invalidateCache(change);
			}
		});
	}

	@Override
	@Nullable
	public ElementSelector fits(Object styleable, RSet<State> states, RSet<Tag> tags, DocumentModel document) {
		WSet<State> innerStates = WSet.ofAll(states).extractIf(innerSelector.getStates()::contains);
		WSet<Tag> innerTags = WSet.ofAll(tags).extractIf(innerSelector.getTags()::contains);

		ElementSelector result= parentRule.fits(styleable, innerStates, innerTags, document);

		// A parent match alone is not enough: a missing inner state or tag rejects the element
		// with null.
		if (result != null) {
			// make sure that the states and tags of this innerSelector are met by the actual elements tags and states.
			for (State state : innerSelector.getStates()) {
				if (!states.contains(state)) {
					return null;
				}
			}
			for (Tag tag : innerSelector.getTags()) {
				if (!tags.contains(tag)) {
					return null;
				}
			}
			return result;
		}
		return null;
	}

	@Override
	public void generateDebugLog(Object styleable, Property property, PropertyAssign value) {
		if (debug) System.out.println("InnerRule: parent '" + parentRule + "', styleable '" + styleable +
									"', property '" + property + "', propertyAssign '" + value + "'");
	}

	@Override
	public StyleSheet getOwner() {
		return parentRule.getOwner();
	}

	public Specificity getSpecificity(ElementSelector elementSelector) {
		Specificity spec = specificityCache.get(elementSelector);
		if (spec == null) {
			spec = Specificity.createSpecificity(elementSelector);
			spec.increaseSpecificity(innerSelector);
			Rule rule = parentRule;
			// For a chain inner → inner → rule, this adds both inner selectors and stops at the
			// first rule that is not an InnerRule.
			while (rule instanceof InnerRule) {
				InnerRule inner = (InnerRule) rule;
				spec.increaseSpecificity(inner.innerSelector);
				rule = inner.parentRule;
			}
			specificityCache.put(elementSelector, spec);
		}
		return spec;
	}

	@Override
	public Iterator<Rule> getInnerRules() {
		// This rule is yielded first, then the inner rules from the superclass.
		IteratorUtil.MultipleIterator<Rule> it = new IteratorUtil.MultipleIterator<>();
		it.addIterator(IteratorUtil.getSingleIterator(this));
		it.addIterator(super.getInnerRules());
		return it;
	}

	private void invalidateCache(ListChange change) {
		if (change.happened()) {
			getExpressionSheetCache().clear();
		}
	}

}
