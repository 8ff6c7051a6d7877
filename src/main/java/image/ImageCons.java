/*
 * Holds the classpath locations of the UI's images as string constants, and ImageManager's
 * accessors pass several of them to findImage. Each path begins with a slash, so
 * Class.getResourceAsStream resolves it from the classpath root rather than relative to the image
 * package. The groups cover login screens, folder and file icons, check boxes, user states, layout
 * toggles and infra items.
 */
package image;

public interface ImageCons
{
	public static final String LoginBackGround = "/image/login_background_1.jpg";
	public static final String Logo = "/image/logo.gif";
	public static final String Warning = "/image/warning.gif";
	public static final String WX = "/image/x.gif";
	public static final String Folder = "/image/folder.png";
	public static final String File = "/image/file.png";
	public static final String FolderSelected = "/image/folder_selected.gif";
	public static final String FileSelected = "/image/file_selected.gif";
	public static final String BoxSelected = "/image/box_sel.png";
	public static final String BoxUnSelected = "/image/box_un.png";

	public static final String UserNormal = "/image/user_normal.gif";
	public static final String UserLockTimed = "/image/user_locktimed.gif";
	public static final String UserDisabled = "/image/user_disabled.gif";
	public static final String UserGroup = "/image/user_group.png";
	
	public static final String LayoutDown = "/image/lay_down.gif";
	public static final String LayoutUp = "/image/lay_up.gif";
	
	/**
	 * The infra images sit in their own subfolder, and kvm and target each have an _off file
	 * beside the normal one.
	 */
	public static final String InfraCompany = "/image/infra/company.gif";
	public static final String InfraDataCenter = "/image/infra/datacenter.gif";
	public static final String InfraKvm = "/image/infra/kvm.gif";
	public static final String InfraKvmOff = "/image/infra/kvm_off.gif";
	public static final String InfraRack = "/image/infra/rack.gif";
	public static final String InfraRowOfRacks = "/image/infra/rowOfRacks.gif";
	public static final String InfraTarget = "/image/infra/target.gif";
	public static final String InfraTargetOff = "/image/infra/target_off.gif";
	
	/**
	 * Points at the same file as UserGroup, so both show one icon.
	 */
	public static final String DeviceGroup = "/image/user_group.png";
	
	/**
	 * This is a second set of login images under /image/login, separate from LoginBackGround
	 * above.
	 */
	public static final String LoginBackgroundBig = "/image/login/big_background.png";
	public static final String LoginBackgroundSmall = "/image/login/small_background.jpg";
	public static final String LoginLogo = "/image/login/logo.png";
	public static final String LoginButtonBlue = "/image/login/login_blue_bt.png";

}
