/*
 * Declares what every style sheet exposes: the style world it belongs to and its observable
 * statement list. The default getFollowingTags scans the world's statements and keeps the Tag
 * statements whose identifier is in the given set.
 */
package ln.ui_style.stylesheet;

import com.lucanet.base.collection.set.RSet;
import com.lucanet.base.collection.set.WSet;
import com.lucanet.binding.collection.list.W_ObservableList;

import ln.base_data.text.Identifier;
import ln.ui_style.StyleWorldStatement;
import ln.ui_style.structure.Tag;
import ln.ui_style.styleworld.StyleWorld;

public interface StyleSheet<S extends StyleSheetStatementElement> {

    StyleWorld getStyleWorld();

    W_ObservableList<S> getStatements();

    /**
     * @return the tags of the style world that these identifiers name
     */
    default RSet<Tag> getFollowingTags(RSet<Identifier> tagIdentifiers) {
        WSet<Tag> tags = WSet.of();
        // Identifiers with no Tag in the world are skipped, and an empty set gives an empty
        // result.
        for (StyleWorldStatement statement : getStyleWorld().getStatements()) {
            if (statement instanceof Tag && tagIdentifiers.contains(((Tag) statement).getIdentifier())) {
                tags.inject((Tag) statement);
            }
        }
        return tags;
    }
}
