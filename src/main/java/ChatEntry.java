/**
 * An entry in a nick list with active, option and visible flags. equals and hashCode use only the
 * case-sensitive name, so entries that differ only in their flags count as one.
 */
class ChatEntry {
    String name;
    String value;
    boolean active;
    boolean option;
    boolean visible;

    ChatEntry(ChatPanel panel, String name, boolean active, boolean option, boolean visible) {
        this.name = name;
        this.active = active;
        this.option = option;
        this.visible = visible;
    }

    public boolean equals(Object other) {
        return other instanceof ChatEntry && ((ChatEntry) other).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }
}
