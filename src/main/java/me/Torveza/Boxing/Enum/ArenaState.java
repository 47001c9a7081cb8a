/*
 * Lists the four arena states, each carrying the display string that updateState writes to the
 * arena config.
 */
package me.Torveza.Boxing.Enum;

public enum ArenaState {

    DISABLED("Disabled"),
    WAITING("Waiting"),
    INTERMISSION("Intermission"),
    FIGHTING("Fighting");

    private final String value;

	ArenaState(String value) {
        this.value = value;
    }

    public String getValue() {
		return value;
	}

}
