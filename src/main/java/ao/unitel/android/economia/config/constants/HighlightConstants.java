package ao.unitel.android.economia.config.constants;

/**
 * Class with constants related with the highlights.
 * 
 */
public class HighlightConstants {

	/**
	 * The default database separator to save and retrieve a list of news.
	 */
	public static final String DB_SEPARATOR = "|";
	
	/**
	 * The highlights title name.
	 */
	public static final String TITLE_NAME = "Title";
	
	/**
	 * The highlights description name.
	 */
	public static final String DESCRIPTION_NAME = "Description";
	
	/**
	 * The highlights body name.
	 */
	public static final String BODY_NAME = "Body";
	
	/**
	 * The highlights photos name.
	 */
	public static final String PHOTOS_NAME = "Photos";
	
	/**
	 * The highlights internal refs name.
	 */
	public static final String INTERNAL_REFS_NAME = "InternalRefs";
	
	/**
	 * The highlights photos title name.
	 */
	public static final String PHOTOS_TITLE_NAME = "Title";
	
	/**
	 * The highlights photos url name.
	 */
	public static final String PHOTOS_URL_NAME = "URL";
	
	/**
	 * The highlights photos id name.
	 */
	public static final String PHOTOS_ID_NAME = "id";
	
	/**
	 * The highlights register date name.
	 */
	public static final String REGISTER_DATE_NAME = "RegisterDate";
	
	/**
	 * The highlights id name.
	 */
	public static final String ID_NAME = "_id";
}
