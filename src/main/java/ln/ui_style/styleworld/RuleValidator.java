package ln.ui_style.styleworld;

import com.lucanet.base.collection.list.WList;
import com.lucanet.base.collection.map.RMap;
import com.lucanet.base.collection.map.WMap;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ln.base_backstage.log.Log;
import ln.base_data.text.Identifier;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.Property;
import ln.ui_style.stylesheet.rules.ElementSelector;
import ln.ui_style.stylesheet.statements.PropertyAssign;
import ln.ui_style.stylesheet.statements.RuleStatement;

/**
 * {@link RuleValidator} will check if the properties assigned in a rule
 * are defined for the element types of its selectors
 * <p>
 * How does this validator work?
 * <p>
 * 1. Collect all properties assigned by the rule's statements
 * 2. Check for each selector's element type if it has these properties
 * 3. If not: log them and throw an {@link IllegalStateException}
 */
class RuleValidator {

	private final Identifier identifier;
	private final Set<ElementSelector> selectors;
	private final Set<RuleStatement> statements;

	private List<String> messages = new ArrayList<>();

	/**
	 * Groups missing properties by element type, so each type gets a single message.
	 */
	private WMap<ElementType, WList<Property>> missingProperties = WMap.of();


	RuleValidator(Identifier identifier, Set<ElementSelector> selectors, Set<RuleStatement> statements) {
		this.identifier = identifier;
		this.selectors = selectors;
		this.statements = statements;
	}

	/**
	 * Nothing is thrown when there are no selectors or no property assignments.
	 */
	void validate() throws IllegalStateException {
		//1. collect properties that are not defined for the element types
		collectMissingProperties();

		//2. check if any properties are missing
		//If so: log + exit with exception
		if (!messages.isEmpty()) {
			logErrors();
			throw new IllegalStateException("illegal defined Rule");
		}
	}

	private void collectMissingProperties() {
		//****************
		//check properties
		//****************

		// collect properties assigned in the rule
		final Set<Property> definedProps = new HashSet<>();

		// Only PropertyAssign statements are checked. Other rule statements are ignored here.
		for (RuleStatement statement : statements) {
			if (statement instanceof PropertyAssign) {
				definedProps.add(((PropertyAssign) statement).getProperty());
			}
		}

		// collect all properties that are missing
		for (ElementSelector sel : selectors) {
			// definedProps is a set, so a property assigned twice is checked only once per
			// selector.
			for (Property prop : definedProps) {
				// The element type comes from the selector's single element selector.
				ElementType eType = sel.getSingleElementSelector().getElementType();
				if (!eType.hasProperty(prop)) {
					// The list for an element type is created on its first missing property.
					missingProperties.presentReturningValue(eType, WList::of).inject(prop);
				}
			}
		}

		// create error messages
		for (RMap.Entry<ElementType, WList<Property>> entry : missingProperties) {

			ElementType eType = entry.key();

			// Produces, for example, "Rule r - T misses the following properties: a, b."
			StringBuilder sb = new StringBuilder();
			sb.append("Rule ").append(identifier.stringValue()).append(" - ");
			sb.append(eType.getIdentifier()).append(" misses the following properties: ");

			boolean first = true;
			for (Property prop : entry.value()) {
				if (!first) sb.append(", ");
				else first = false;
				sb.append(prop.getIdentifier());
			}
			sb.append(".");

			messages.add(sb.toString());
		}
	}

	private void logErrors() {
		for (String m : messages) {
			Log.error(m);
		}
	}

}
