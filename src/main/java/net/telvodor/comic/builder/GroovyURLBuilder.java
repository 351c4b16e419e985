package net.telvodor.comic.builder;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.net.MalformedURLException;
import java.net.URL;

import net.telvodor.comic.domain.Comic;

import org.apache.log4j.Logger;
import org.codehaus.groovy.control.CompilationFailedException;

public class GroovyURLBuilder implements URLBuilder{

	public static final String TYPE = "Groovy";
	
	private Logger logger = Logger.getLogger(GroovyURLBuilder.class);
	

	public URL build(Comic config) throws BuildException {
		try {
			Binding binding = new Binding();
		
			binding.setVariable("foo", new Integer(2));
			GroovyShell shell = new GroovyShell(binding);
	
			Object value = shell.evaluate(config.getScript().getBody());
			
			String url = "";
			url = (String) value;
			logger.debug("Using return value: " + url);
			return new URL(url);
		} catch (MalformedURLException murle){
			throw new BuildException("Could not create URL!", murle);
		} catch (CompilationFailedException cfe){
			throw new BuildException("Error in groovy script!", cfe);
		}
	}

	public static void main(String[] args) throws Exception {
		new GroovyURLBuilder().build(new Comic());
	}

	public String getType() {
		return TYPE;
	}
	
}
