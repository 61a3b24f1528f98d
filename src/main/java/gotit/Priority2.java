package gotit;

/** Three priority levels. */
public enum Priority2 { LOW, MEDIUM, HIGH }
