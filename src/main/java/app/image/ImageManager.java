package app.image;

import app.log.Logger;
import imaging.exif.common.error.ExifException;
import imaging.exif.jpeg.reader.ExifHandler;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads, decodes and scales images on the device, falling back to the embedded JPEG thumbnail when
 * a file or buffer is larger than W810_THRESHOLD bytes.
 */
public class ImageManager 
{

	public static Image createImage(String uri, int width, int height) 
	{
		// Paths under this prefix are rewritten to the graphics directory that the platform
		// reports, so "/tpa/user/picture/a.jpg" becomes that directory followed by "a.jpg".
		if(uri.startsWith("/tpa/user/picture/"))
		{
			uri = System.getProperty("fileconn.dir.graphics")+uri.substring("/tpa/user/picture/".length());
		}
		Logger.getInstance().debug("norbeLia.tools", "ImageManager", 
				"createImage", "Filename: " + uri);
		Image img = null;
		FileConnection fc = null;
		InputStream is = null;
		try 
		{
			fc = (FileConnection) Connector.open(uri);
			is = fc.openInputStream();
			// For a large file the stream is scanned for a thumbnail first. That scan reads the
			// stream through or closes it, so when none is found the stream is opened again for
			// the full read below.
			if(fc.fileSize() > W810_THRESHOLD)
			{
				img = getThumbFromFile(is);
				is.close();
				if(img == null)
					is = fc.openInputStream();
				else
					fc.close();
			}
			if(img == null)
			{
				byte[] imageData = readStreamBytes(is, (int) fc.fileSize());			
				is.close();
				fc.close();
				img = decodeImage(imageData);
				imageData = null;
			}
			is = null;
			fc = null;			
			// A null image reaches this call unchanged, because scaleToFit does nothing when given
			// null.
			img = scaleToFit(img, width, height);
		}
		catch(Exception e) 
		{
			Logger.getInstance().error("norbeLia.tools", "ImageManager", 
					"createImage(String, int, int)", 
					e.toString() + " " + e.getMessage());
			img = null;
		}
		finally
		{
			closeAll(is, fc);
		}
		return img;
	}
	
	public static Image decodeAndScale(byte imageData[], int width, int height) 
	{
		Image img = decodeImage(imageData);
		img = scaleToFit(img,width, height);
		return img;
	}
	
	
	/**
	 * retrieve the orientation metadata from the image
	 * 
	 * @param filename
	 * @return the orientation read by the ExifHandler, -1 if unknown
	 */
	public static int getOrientation(String filename)
	{
		int orientation = -1;
		FileConnection fc = null;
		InputStream is = null;
		try
		{
			fc = (FileConnection) Connector.open(filename);
			is = fc.openInputStream();
			
			// The whole file is read into memory before parsing. A single read may return fewer
			// bytes than the file holds, and the rest of the buffer then stays zero.
			byte[] imageData = new byte[(int)fc.fileSize()];			
			int readSize = is.read(imageData, 0, imageData.length);			
			if(readSize == -1)
			{
				// The stream and the connection are closed by the finally block below.
				return orientation;
			}
			ByteArrayInputStream bis = new ByteArrayInputStream(imageData);
			ExifHandler exifHandler = new ExifHandler();
			exifHandler.parse(bis);
			orientation = exifHandler.getOrientation();
			is.close();
			fc.close();
			is = null;
			fc = null;
		}
		catch(ExifException e) 
        {
            Logger.getInstance().error("norbeLia.contact", "ImageManager", 
            		"getOrientation(String filename)", 
                    e.toString() + " " + e.getMessage());
        }
        catch(IOException e) 
        {
            Logger.getInstance().error("norbeLia.contact", "ImageManager", 
            		"getOrientation(String filename)", 
                    e.toString() + " " + e.getMessage());
        }
        catch(Exception e) 
        {
            Logger.getInstance().error("norbeLia.contact", "ImageManager", 
            		"getOrientation(String filename)", 
                    e.toString() + " " + e.getMessage());
        }
		finally
		{
			closeAll(is, fc);
		}
		return orientation;
	}

	/**
	 * Closes the stream and the connection that a read left open, if any.
	 */
	private static void closeAll(InputStream is, FileConnection fc)
	{
		try
		{
			if(is != null) is.close();
			if(fc != null) fc.close();
		}
		catch(IOException e)
		{
		}
	}
	
	private static final int W810_THRESHOLD = 170000;
	/**
	 * Scans the stream for a second start marker after the first one, then copies bytes up to the
	 * next end marker into a buffer of THUMBNAIL_SIZE bytes. It returns null when the stream ends
	 * first or the data is not JPEG.
	 */
	private static Image getThumbFromFile(InputStream is)
	{
        // optimization for big images, avoid 
        // creating the whole image, only get the thumbnail
		
		try
		{
			byte[] thumbnailBuff = new byte[THUMBNAIL_SIZE];
	        byte[] readBytesBuff = new byte[]{0};
	        
	        int cursor = 0;
	
	        int firstBytes = is.read(readBytesBuff);
	        byte firstByte = readBytesBuff[0];
	        int secondBytes = is.read(readBytesBuff);
	        byte secondByte = readBytesBuff[0];
	        
	        if (firstBytes != -1 && secondBytes != -1 && isJpegStart(firstByte, secondByte)) 
	        {
		        byte nextByte = 0;
		        
		        // 0xFF and 0xD8 : JPEG image start
		        // 0xFF and 0xD9 : JPEG image end
		        // start image Search
		        for(;;)
	            {
		        	// A signed byte of -1 is 0xFF, so this tells whether the previous byte was a
		        	// marker prefix.
		        	boolean afterMarker = (nextByte == -1);
		
		            if(is.read(readBytesBuff) == -1)
		                return null;
		            nextByte = readBytesBuff[0];
		            
		            if(afterMarker && (nextByte & 0xFF) == 0xD8)
		            {
				        thumbnailBuff[cursor++] = (byte) 0xFF;
				        thumbnailBuff[cursor++] = nextByte;
				
				        nextByte = 0;
			     
				        // end image Search
				        for(;;)
				        {
				        	afterMarker = (nextByte == -1);
				
				            if(is.read(readBytesBuff) == -1)
				                return null;
				            nextByte = readBytesBuff[0];
				            thumbnailBuff[cursor++] = nextByte;
				            
				            if(afterMarker && (nextByte & 0xFF) == 0xD9)
				            {
				            	thumbnailBuff[cursor++] = (byte) 0xFF;
				            	// The length leaves out the final 0xFF that was just stored, which
				            	// ends the data at the byte copied before it.
				            	return Image.createImage(thumbnailBuff, 0, cursor-1);
				            }
				        }
		            }
	            }
	        }
	        is.close();
		}
		catch(Exception e)
		{
			Logger.getInstance().error("norbeLia.contact", "ImageManager", "getThumbFromFile", e.toString());
		}
        
        return null;
	}
	
    private static byte[] readStreamBytes(InputStream stream, int length) throws IOException 
    {
		DataInputStream is = new DataInputStream(stream);
		byte[] data = new byte[length];
		// readFully throws EOFException if the stream holds fewer than length bytes, and
		// createImage logs that and returns null.
		is.readFully(data,0,data.length);
		is.close();
		is = null;
		return data;
	}
	
	private static final int THUMBNAIL_SIZE = 100000;
	private static Image decodeImage(byte[] imageData) 
	{
		boolean error = true;
		Image img = null;
		try
        {
			// Buffers larger than the threshold are never fully decoded. Only their embedded
			// thumbnail is tried.
			if(imageData.length > W810_THRESHOLD)
				return getJpegThumb(imageData);
			if(error == true)
				img = Image.createImage(imageData, 0, imageData.length);
		} 
		catch(Throwable e) 
		{
            e.printStackTrace();
            try
            {
            	// When the full decode fails, for example when memory runs out, the embedded
            	// thumbnail is tried as a second option.
            	img = getJpegThumb(imageData);
            }
            catch(Exception exc)
            {
            	Logger.getInstance().error("norbeLia.contact", "ImageManager", 
                        "createImage(Byte[])", exc.toString());
            }
        }
		imageData = null;		
		return img;
	}
	
    /**
     * resize image to a target max width / max height
     * @param img image to be resized
     * @param width target max width
     * @param height target max height
     * @return reseized image
     */
	public static Image scaleToFit(Image img, int width, int height) 
	{
		if(img != null) 
		{
			int orgWidth = img.getWidth();
			int orgHeight = img.getHeight();
			int precision = 9;
			// The ratio is in fixed point with 9 fraction bits, and the larger of the two axis
			// ratios is used so that both sides fit. For example, a 640x480 image into 128x128
			// gives max(2560, 1920) = 2560, which is 5.0, and the result is 128x96. Both factors
			// of 4 on the width side cancel out.
			int ratio =  Math.max((orgWidth << precision)  * 4 / ( width * 4),
 					(orgHeight << precision) * 1 / height);
			
			img = resampleImage(img, 0, ratio,precision);
		}
		return img;
	}
	
    /**
     * resize Image using pixel replication method
     * @param img Image to be resized
     * @param width target max width
     * @param height target max height
     * @return resized image
     */
	public static Image resizeImage(Image img, int width, int height) 
	{
		int w1 = img.getWidth();
		int h1 = img.getHeight();
		int[] rgb01 = new int[w1 * h1];
		img.getRGB(rgb01, 0, w1, 0, 0, w1, h1);
		int rgb2[] = resizeRgbPixels(rgb01,w1,h1,width,height);
		return Image.createRGBImage(rgb2, width, height, true);
	}
	
    /**
     * Performs a pixel replication resize of an ARGB pixel array
     * to the desired dimensions.
     * @param argb source pixel array
     * @param incomingWidth original source width
     * @param incomingHeight original source height
     * @param desiredWidth desired destination width
     * @param desiredHeight desired destination height
     * @return resized pixel array
     */
    private static int[] resizeRgbPixels(int[] argb, int incomingWidth,
                    int incomingHeight, int desiredWidth, int desiredHeight) 
    {
    int[] scaledARGB = new int[desiredWidth*desiredHeight];
    
    for(int y=0; y<desiredHeight; ++y){
      // Nearest-neighbour mapping: destination row y takes source row
      // y*incomingHeight/desiredHeight, which is always below incomingHeight.
      int pY = (y*incomingHeight)/desiredHeight;
      
      for(int x=0; x<desiredWidth; ++x){
			scaledARGB[desiredWidth*y+x] = argb[incomingWidth*pY+(x*incomingWidth)/desiredWidth];
      }
    }
    
    return scaledARGB;
    }
	
    /**
     * Check if the current buffer is a JPEG image start
     * @param firstByte
     * @param secondByte
     * @return true if current buffer position is a jpeg image start
     */
	private static boolean isJpegStart(byte firstByte, byte secondByte) 
	{
		return (((firstByte & 0xFF) == 0xFF) && ((secondByte & 0xFF) == 0xD8));
	}
	
	/**
	 * get thumbnail from Jpeg data
	 * @param imageData jpeg image data
	 * @return thumbnail
	 */
	public static Image getJpegThumb(byte[] imageData) 
	{
		Image ret = null;
		try
		{
			// Requires at least two bytes, and the search then relies on reaching the catch when
			// no marker is found before the end of the array.
			if(isJpegStart(imageData[0], imageData[1]))
			{
	
				int i = 2;
				// start image Search
				for(;;)
				{			
					while(imageData[i]!=-1)
					{
						++i;
					}
					++i;
					if((imageData[i] & 0xFF) == 0xD8)
						break;
				}	
				int startIndex = i;
				++i;
				// end image Search
				
				for(;;)
				{			
					while(imageData[i]!=-1)
					{
						++i;
					}
					++i;
					if((imageData[i] & 0xFF) == 0xD9)
						break;
				}	
				int endindex = i;
					
				// The slice starts at the 0xFF before the start marker and ends at the end marker
				// byte.
				ret = Image.createImage(imageData, startIndex-1, endindex-startIndex+2);
			}
		}
		catch(Throwable t)
		{
			ret = null;
			Logger.getInstance().error("norbeLia.contact", "ImageManager", "getJPEGThumb(byte[])", t.getMessage() + " " +  t.toString());
		}
		return ret;
	}
	
	/**
	 * Resamples a source image using a fixed point division factor.
	 * @param src the source image to resample
	 * @param bgColor not used
	 * @param factor a fixed point division factor
	 * @param fractionDigits the factors fraction length, which is also the precision used for multiplies.
	 * @return the resampled image, or null if it could not be created
	 */
	public static Image resampleImage(Image src, 
	                                         int bgColor,
	                                         int factor,
	                                         int fractionDigits) 
	{
	  	
		if(null==src) return null;
	  	
		 // Create a variable containing the source image dimensions
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		 // Buffer for one line of the source image
		int[] srcRgbData = new int[srcWidth];
		 // Calculate the "correct" dimensions of the resulting image
		int resWidth = (srcWidth << fractionDigits) / factor ;
		int resHeight = (srcHeight << fractionDigits) / factor ;
		int srcFirstPixel = 0;
		int dstOffset = 0;
		int srcXPos = 0 ;
		int srcYPos = 0;
		int dstXPos = 0;
		int srcRectWidth = srcWidth;
		int srcRectHeight = 1;
		int dstXPosInc = factor;
		int srcYPosInc = factor;
		int[] dstRgbData = new int[resWidth];
		Image dst = Image.createImage(resWidth,resHeight);
		if (null==dst) return null;
		Graphics g = dst.getGraphics();
		if (null==g || null==srcRgbData || null==dstRgbData) return null;

		for (int y = 0; y < resHeight; y++) 
		{
			// Fetch needed line of target image
			dstXPos = dstOffset;
	    	// Reads one source row, clamped to the image bounds.
	    	src.getRGB(srcRgbData, 
	            srcFirstPixel, 
	            srcRectWidth, 
	            Math.max(0, Math.min(srcWidth - 1, 
	                0 + (srcXPos >> fractionDigits))), 
	            Math.max(0, Math.min(srcHeight - 1, 
	                0 + (srcYPos >> fractionDigits))),
	            srcRectWidth,
	            srcRectHeight);				
			for(int x = 0; x < resWidth; x++) 
			{
				// The upper bound is the array length, not length-1. Because resWidth is the
				// source width scaled down, the index stays inside the array.
				dstRgbData[x] = srcRgbData[ 
	            Math.max(0, Math.min(srcRgbData.length, 
				dstXPos >> fractionDigits))
	          ];
				dstXPos += dstXPosInc;
			}
			g.drawRGB(dstRgbData,
      	              0, 
                  resWidth, 
                  0, 
                  y, 
                  resWidth, 
                  1, 
                  false);
			
			srcXPos += 0;
			srcYPos += srcYPosInc;
		}

	  	return dst;
	}
}
