package app.query;

/**
 * Selects the settings row for SettingDao.query by id.
 */
public class SettingQuery extends BaseFilter {

    public Long id;
}
