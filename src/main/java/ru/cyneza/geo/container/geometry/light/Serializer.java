/*
 * Turns an object into a file and back: Hessian encodes the object, LZMA can compress the bytes,
 * and a DES/CBC cipher keyed from the password can wrap the file stream. Writing goes Hessian
 * bytes, then the LZMA header, size and coded data, then the cipher, then the file. Reading runs
 * these steps in reverse. deSerialize first calls isCompressed, which reads the file's leading
 * bytes after decryption, and stores the result in useCompression, so a shared instance's flag
 * changes with every read.
 */
package ru.cyneza.geo.container.geometry.light;

import SevenZip.Compression.LZMA.Decoder;
import SevenZip.Compression.LZMA.Encoder;

import com.caucho.hessian.io.HessianInput;
import com.caucho.hessian.io.HessianOutput;
import com.caucho.hessian.io.HessianSerializerInput;
import com.caucho.hessian.io.HessianSerializerOutput;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Serializer 
{
	private static final Logger logger = LoggerFactory.getLogger(Serializer.class);

	/**
	 * CBC initial vector of 8 bytes, the DES block size, shared by every encrypt and decrypt call.
	 */
	private static final byte[] initialVector = new byte[] { (byte) 0x94, (byte) 0x12, (byte) 0x20, (byte) 0xA3, (byte) 0x19, (byte) 0xBC, (byte) 0x3B, (byte) 0x23 };
    /**
     * isCompressed compares a file's leading bytes with this array, and its length sets how many
     * header bytes deSerialize reads.
     */
    private static final byte[] decoderProperites = new byte[] { (byte)0x5D, 0, 0, 0x40, 0 };
	
	private boolean useCompression;
	
	public Serializer()
	{
		this.useCompression = true;
	}
	
	public Serializer(boolean useCompression)
	{
		this.useCompression = useCompression;
	}
	
	public void serialize(String filename, Object object, String password)
	{
		try
		{
			filename = new File(filename).getAbsoluteFile().toString();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			HessianOutput out = new HessianSerializerOutput(data);
			out.writeObject(object);
			byte[] dataArray = data.toByteArray();
			OutputStream os = new FileOutputStream(filename);
			if(password != null)
			{
				// Wrapping the file stream means the LZMA header and data are encrypted too, so
				// isCompressed must decrypt before it can find the header.
				os = new CipherOutputStream(os, cipher(false, password));	
			}
			if(useCompression)
			{
				ByteArrayInputStream input = new ByteArrayInputStream(dataArray);
				
				Encoder encoder = new Encoder();
				boolean eos = true;
				// The end marker lets the decoder find where the data stops even though no real
				// size is written.
				encoder.SetEndMarkerMode(eos);
				encoder.WriteCoderProperties(os);
				long fileSize;
				fileSize = -1;
				// Writes -1 as eight little-endian bytes, each 0xFF, in the size field that
				// deSerialize reads back.
				for (int i = 0; i < 8; i++)
					os.write((int)(fileSize >>> (8 * i)) & 0xFF);
				
				encoder.Code(input, os, -1, -1, null);
			}
			else
			{
				os.write(dataArray, 0, dataArray.length);
			}
			// Closing a CipherOutputStream finishes the cipher and writes the final padded block;
			// without it the file is cut short.
			os.close();
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Метод не только десериализует объект по имени файла и паролю, но и автоматически выставляет значение поля useCompression 
	 */
	public Object deSerialize(String filename, String password)
	{	
		try
		{
			filename = new File(filename).getAbsoluteFile().toString();
			// Opens the file a second time just to inspect the header, so the useCompression value
			// set in the constructor is overridden here.
			setUseCompression(isCompressed(filename, password));
	        InputStream inputStream = new FileInputStream(filename);
	        inputStream = new BufferedInputStream(inputStream);
			if(password != null)
			{
				inputStream = new CipherInputStream(inputStream, cipher(true, password));
			}
			if(useCompression)
			{
				ByteArrayOutputStream unpack = new ByteArrayOutputStream(); 
		        byte[] properties = new byte[decoderProperites.length];
				
		        if (inputStream.read(properties, 0, properties.length) != properties.length)
		          throw new RuntimeException("input .lzma file is too short");
		        Decoder decoder = new Decoder();
		        if (!decoder.SetDecoderProperties(properties))
		          throw new RuntimeException("Incorrect stream properties");
		        long outSize = 0;
		        for (int i = 0; i < 8; i++)
		        {
		          int v = inputStream.read();
		          if (v < 0)
		            throw new RuntimeException("Can't read stream size");
		          // Rebuilds the little-endian size: eight 0xFF bytes set all 64 bits, giving -1,
		          // the value serialize writes.
		          outSize |= ((long)v) << (8 * i);
		        }
		      	if (!decoder.Code(inputStream, unpack, outSize))
		          throw new RuntimeException("Error in data stream");
		      	
		        // Hessian then reads from the fully unpacked bytes instead of the file stream.
		        inputStream = new ByteArrayInputStream(unpack.toByteArray());
			}
			HessianInput hessianInput = new HessianSerializerInput(inputStream);
			Object result = hessianInput.readObject();
			inputStream.close();
			
			return result;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}
	
	/**
	 * Проверить сжатые ли данные
	 */
	public static boolean isCompressed(String filename, String password)
	{
		try
		{
			// сжатые данные начинаются со свойств кодера LZMA
			InputStream inputStream = new FileInputStream(filename);
			if(password != null)
			{
				inputStream = new CipherInputStream(inputStream, cipher(true, password));
			}
			byte[] properties = new byte[decoderProperites.length];
			// A file shorter than the header, or one whose leading bytes differ from
			// decoderProperites, counts as not compressed.
			boolean compressed = inputStream.read(properties, 0, properties.length) == properties.length && Arrays.equals(properties, decoderProperites);
			inputStream.close();
			return compressed;
		}
		catch(Exception ex)
		{
			throw new RuntimeException(ex);
		}
	}

	private static Cipher cipher(boolean decrypt, String password) 
	 {
		 try 
		 {
			 Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			 // The key is the password's bytes in the platform default charset, cut or zero-padded
			 // to 8 bytes, so "abc" becomes a, b, c and five zero bytes.
			 byte[] keyb = Arrays.copyOf(password.getBytes(), 8);
			 
			 cipher.init(decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE, new SecretKeySpec(keyb, "DES"), new IvParameterSpec(initialVector));
			 return cipher;
		 }
		 catch(Exception ex)
		 {
			 throw new RuntimeException(ex);
		 }
	}

	public boolean isUseCompression() {
		return useCompression;
	}

	public void setUseCompression(boolean useCompression) {
		this.useCompression = useCompression;
	}
	
	public static void main(String[] args)
	{
	}
}
