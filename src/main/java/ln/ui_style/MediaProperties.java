package ln.ui_style;

import ln.base_data.text.Identifier;

/**
 * The media that a document is shown on.
 */
public interface MediaProperties {

    Identifier getMediaIdentifier();
}
