/*
 * Appends lines to a file that the constructor opens and truncates, flushing after each line, and
 * closes it on request. Text uses the platform default charset. If opening fails, the exception is
 * dropped and writeln does nothing.
 */
package utl.dcl.processingFile;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class FileWriting {
	
	BufferedWriter m_writer;
	
	public FileWriting(final String fileName)
	{
		try {
			
			m_writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName)));
			
		} catch (IOException e) {
							
		}
	}

	public void writeln(final String str)
	{
		if(m_writer != null) {
			
			try {
				
				m_writer.write(str);
				m_writer.newLine();
				// a program may end without closing the file
				m_writer.flush();
				
			} catch (IOException e) {
				
			}
		}
	}
	
	public void close()
	{
		try {
			
			m_writer.close();
			
		} catch (IOException e) {
			
		}
	}
}
