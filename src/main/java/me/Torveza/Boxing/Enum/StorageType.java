package me.Torveza.Boxing.Enum;

/**
 * The values of Storage.Type in the settings config, matched case-sensitively by DataManager.
 */
public enum StorageType {
    LOCAL,
    MYSQL
}
