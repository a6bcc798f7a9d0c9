package ln.ui_style.stylesheet.rules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ln.base_backstage.log.Log;
import ln.ui_style.structure.ElementType;
import ln.ui_style.structure.IdentifierOwner;
import ln.ui_style.structure.State;
import ln.ui_style.structure.Tag;

/**
 * {@link SelectorValidator} will check if the {@link SingleElementSelector}
 * states and tags are well defined
 * <p>
 * How does this validator work?
 * <p>
 * 1. Collect all states and tags appearing in {@link SingleElementSelector}s
 * 2. Check if the collected states and tags have all been registered
 * 3. If not: log them and throw an {@link IllegalStateException}
 */
class SelectorValidator {

	private final SingleElementSelector selector;

	private List<String> messages = new ArrayList<>();

	//which concepts have not be defined yet
	private Set<State> undefinedStates = new HashSet<>();
	private Set<Tag> undefinedTags = new HashSet<>();

	SelectorValidator(SingleElementSelector selector) {
		this.selector = selector;
	}

	/**
	 * Throws only after every collected message has been logged. If every state and tag fits the
	 * element type, it returns normally.
	 */
	void validate() throws IllegalStateException {
		//1. collect states and tags that are not registered
		collectUndefined();

		//2. check if any errors show tags or states not defined
		//If so: log + exit with exception
		if (!messages.isEmpty()) {
			logErrors();
			throw new IllegalStateException("illegal defined ElementSelector");
		}
	}

	private void collectUndefined() {
		//*****************
		//process selectors
		//*****************
		ElementType t = selector.getElementType();

		//states
		for (State s : selector.states()) {
			// A state is undefined when the selector's element type does not have it. A tag is
			// undefined when it cannot be attached to that type.
			if (!t.hasState(s)) undefinedStates.add(s);
		}

		//tags
		for (Tag tag : selector.tags()) {
			if (!tag.isAttachableTo(t)) undefinedTags.add(tag);
		}

		// Tags are reported before states. An empty set adds no message.
		addUndefinedMessage("Tags", undefinedTags);
		addUndefinedMessage("States", undefinedStates);
	}

	private void logErrors() {
		for (String m : messages) {
			Log.error(m);
		}
	}

	/**
	 * Produces, for example, "The following Tags aren't defined for elementType T in the
	 * StyleWorld: a, b". Identifiers follow the set's iteration order.
	 */
	private void addUndefinedMessage(String title, Set<? extends IdentifierOwner> ioSet) {
		if (!ioSet.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append("The following ").append(title).append(" aren't defined for elementType ")
					.append(selector.getElementType().getIdentifier())
					.append(" in the StyleWorld: ");
			boolean first = true;
			for (IdentifierOwner io : ioSet) {
				if (!first) sb.append(", ");
				else first = false;
				sb.append(io.getIdentifier());
			}
			messages.add(sb.toString());
		}
	}

}
