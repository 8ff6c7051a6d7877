/*
 * Loads the UI's images from the classpath. Each named accessor hands one ImageCons path to
 * findImage, which opens the resource as a stream, decodes it with ImageIO and closes the stream
 * itself, so callers get a plain Image with no stream to manage.
 */
package image;

import com.wx.desk.ctx.Log;

import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.apache.log4j.Logger;

public class ImageManager
{
	/**
	 * Comes from the Log helper and is used only to report read failures in findImage.
	 */
	private static Logger log = Log.getLogger(ImageManager.class);

	public static Image ImgLoginBackGround()
	{
		return findImage(ImageCons.LoginBackGround);
	}

	public static Image Logo()
	{
		return findImage(ImageCons.Logo);
	}

	public static Image Warning()
	{
		return findImage(ImageCons.Warning);
	}

	public static Image WX()
	{
		return findImage(ImageCons.WX);
	}

	/**
	 * Tree trunk nodes reuse the folder icon, so changing Folder changes both.
	 */
	public static Image TreeTrunk()
	{
		return Folder();
	}

	public static Image Folder()
	{
		return findImage(ImageCons.Folder);
	}

	public static Image File()
	{
		return findImage(ImageCons.File);
	}

	public static Image FolderSelected()
	{
		return findImage(ImageCons.FolderSelected);
	}

	public static Image FileSelected()
	{
		return findImage(ImageCons.FileSelected);
	}

	public static Image BoxSelected()
	{
		return findImage(ImageCons.BoxSelected);
	}

	public static Image BoxUnSelected()
	{
		return findImage(ImageCons.BoxUnSelected);
	}
	
	public static Image LayoutDown()
	{
		return findImage(ImageCons.LayoutDown);
	}
	
	public static Image LayoutUP()
	{
		return findImage(ImageCons.LayoutUp);
	}
	
	public static Image InfraCompany()
	{
		return findImage(ImageCons.InfraCompany);
	}
	
	public static Image InfraDatacenter()
	{
		return findImage(ImageCons.InfraDataCenter);
	}
	
	public static Image InfraKvm()
	{
		return findImage(ImageCons.InfraKvm);
	}
	
	public static Image InfraKvmOff()
	{
		return findImage(ImageCons.InfraKvmOff);
	}
	
	public static Image InfraRack()
	{
		return findImage(ImageCons.InfraRack);
	}
	
	public static Image InfraRowOfRacks()
	{
		return findImage(ImageCons.InfraRowOfRacks);
	}
	
	public static Image InfraTarget()
	{
		return findImage(ImageCons.InfraTarget);
	}
	
	public static Image InfraTargetOff()
	{
		return findImage(ImageCons.InfraTargetOff);
	}
	
	/**
	 * Every call reads and decodes the resource again, with no caching, so callers should keep the
	 * returned Image. Returns null when reading fails with an IOException, which is only logged,
	 * when the resource is missing, or when ImageIO has no reader for the format.
	 */
	public static Image findImage(String path)
	{
		// Starts as null so any failed read falls through to return null.
		Image result = null;
		InputStream in = null;
		try
        {
			in = ImageManager.class.getResourceAsStream(path);
			// A missing resource gives a null stream, which is checked first because ImageIO.read
			// rejects a null input with IllegalArgumentException.
			result = null == in ? null : ImageIO.read(in);
        }
		catch (IOException ex)
        {
			// Only the message is logged, without the stack trace, and result stays null.
			log.warn(ex.getMessage());
        }
		finally
        {
			// Closing in finally releases the stream after both success and failure; an error on
			// close is ignored because the decode has already finished or failed.
			if (null != in)
            {
				try
                {
	                in.close();
                }
                catch (IOException ex)
                {
                }
            }
        }
		return result;
	}
}
