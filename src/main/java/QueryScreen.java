/**
 * A ChatTab for a private conversation with one nick; adds nothing.
 */
class QueryScreen extends ChatTab {
    QueryScreen(esChat chat, String name) {
        super(chat, name);
    }
}
