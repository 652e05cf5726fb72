package internal;

/**
 * Readable name of the ORM's DaoConfig, as ImageDao, NoteDao and FileDao write it. The config
 * itself is {@link p2.a_2}, which implements this type; {@link dao.Dao} takes it back as such.
 */
public interface DaoConfig {
}
