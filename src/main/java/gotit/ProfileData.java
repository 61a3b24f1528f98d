package gotit;

import java.util.HashMap;

/** The viral (invite) configuration that the server sends with the account; stored as JSON as is. */
public class ProfileData extends HashMap<String, Object> {
}
