/*
 * Reads and writes the splash-screen banner configuration, an XML document with a splash root
 * holding banner elements. The constructor loads splash-config.xml from the ResourceContainer into
 * two parallel arrays, where index i of getBanners() and getUrls() describes the same banner. The
 * static createConfig goes the other way, turning OrganizationSplashBanner values into XML text of
 * that same shape, including an organizationId attribute the constructor does not read back.
 */
package ru.cyneza.geo.assembler.copiers.advertisment;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ru.cyneza.geo.assembler.copiers.advertisment.xml.Banner;
import ru.cyneza.geo.assembler.copiers.advertisment.xml.Splash;
import ru.cyneza.geo.container.resource.ResourceContainer;
import ru.cyneza.utils.ComparatorUtils;

public class JAXBSplashAdvertismentBanners {
	private final static Logger logger = LoggerFactory.getLogger(JAXBSplashAdvertismentBanners.class);
	public final static String FILE_NAME = "splash-config.xml";
	/**
	 * Both arrays start empty; if opening or parsing the file fails, the error is only logged and
	 * they keep length zero.
	 */
	private String[] url = new String[0];
	private String[] banners = new String[0];
	
	public JAXBSplashAdvertismentBanners(ResourceContainer resourceContainer) {
		try {
			// The context path is the package of the xml classes, resolved through its
			// ObjectFactory registry.
			JAXBContext jc = JAXBContext.newInstance(Splash.class.getPackage().getName());
			Unmarshaller unmarshaller = jc.createUnmarshaller();
			
			InputStream input = new BufferedInputStream(
					resourceContainer.getURL(FILE_NAME).openConnection().getInputStream());
			
			// DTDs and external entities are not needed in the config
			XMLInputFactory xmlInputFactory = XMLInputFactory.newInstance();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			
			Splash splash = (Splash)unmarshaller.unmarshal(xmlInputFactory.createXMLStreamReader(input));
			
			this.banners = new String[splash.getBanner().size()];
			
			this.url = new String[banners.length];
			
			for(int i = 0; i < splash.getBanner().size(); ++i) {
				banners[i] = splash.getBanner().get(i).getPath();
				url[i] = splash.getBanner().get(i).getArticle();
				
				// article is optional in the XML, so a missing one is stored as an empty string
				// rather than null.
				if(url[i] == null) {
					url[i] = "";
				}
			}
		} catch (Exception e) {
			logger.error("Error parsing splash screen xml config", e);
		}
	}
	
	public String[] getUrls() {
		return url;
	}
	
	public void setUrl(String[] url) {
		this.url = url;
	}
	
	public String[] getBanners() {
		return banners;
	}
	
	public void setBanners(String[] banners) {
		this.banners = banners;
	}
	
	/**
	 * Sorts the caller's list in place by number before building the XML, so banner order follows
	 * number; an unmodifiable list makes Collections.sort throw.
	 */
	public static String createConfig(List<OrganizationSplashBanner> orgs) {
		Collections.sort(orgs, new Comparator<OrganizationSplashBanner>() {
			@Override
			public int compare(OrganizationSplashBanner o1, OrganizationSplashBanner o2) {
				// When compareByNull returns null, both numbers are compared by value; otherwise
				// its result orders the pairs that involve a null number.
				Integer result = ComparatorUtils.compareByNull(o1.number, o2.number);
				
				if(result != null) {
					return result;
				}

				return o1.number.compareTo(o2.number);
			}
		});
		
		Splash splash = new Splash();
		
		for(OrganizationSplashBanner o : orgs) {
			Banner banner = new Banner();
			
			banner.setPath(o.bannerPath);
			banner.setArticle(o.advertismentPath);
			banner.setOrganizationId(Long.toString(o.organizationId));
			
			splash.getBanner().add(banner);
		}
		
		try {
			JAXBContext jc = JAXBContext.newInstance(Splash.class.getPackage().getName());
			Marshaller marshaller = jc.createMarshaller();
			
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			
			marshaller.marshal(splash, output);
			
			IOUtils.closeQuietly(output);
			
			// The bytes are decoded with the platform default charset; any JAXB failure is wrapped
			// in a RuntimeException.
			return new String(output.toByteArray());
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}
}
