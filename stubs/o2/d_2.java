package o2;

/**
 * Stand-in for the ORM's IdentityScopeType (greenDAO's {@code IdentityScopeType}, minified
 * {@code o2.d_2}): whether a DAO keeps one object per loaded key ({@code Session}) or none.
 */
public enum d_2 {
    None,
    Session
}
