/**
 * The lobby's ChatTab, which adds nothing; esChat names it after host.
 */
class LobbyScreen extends ChatTab {
    LobbyScreen(esChat chat, String name) {
        super(chat, name);
    }
}
