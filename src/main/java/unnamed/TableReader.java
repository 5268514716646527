/*
 * Parses a table from a BinaryStream into a grid of SecureBuffer cells, each given a kind byte and
 * a character value. load reads a size, a byte count of rows and a short count of cols, then fills
 * the cells in order; the last cell takes all remaining size bytes, and each other cell runs up to
 * a '|' delimiter.
 */
package unnamed;

import java.io.IOException;

public final class TableReader extends BaseTable {

	private BinaryStream reader;
	private short cols = 0;
	private byte rows = 0;
	private SecureBuffer[] cells = null;

	public TableReader(){
	}

	public TableReader(BinaryStream stream){
		reader = stream; 
	}


	public final SecureBuffer getCell(int col, int row){
		// col is bounded by rows and row by cols, matching load's index i * rows + j; e.g. rows 3
		// and cols 2 put col 1, row 1 at index 4.
		if(col >= rows || col < 0 || row >= cols || row < 0)
			return null;
		else
			return cells[row * rows + col];
	}

	public final boolean load() throws IOException{

		boolean result = false;
		short size = reader.readShort();
		rows = reader.readByte();
		cols = reader.readShort();

		// size counts the bytes still to read: each kind byte takes one, and each delimited value
		// takes its length plus one for the '|'.
		if((rows >= 0 && cols >= 0 && size > 0)){

			cells = new SecureBuffer[rows * cols];
			for(int i = 0; i < cols; i++){
				for(int j = 0; j < rows; j++){
					int idx = i * rows + j;

					cells[idx] = new SecureBuffer();
					cells[idx].setKind(reader.readByte());
					size--;

					char[] value = null;
					if(size != 0){
						if(idx == rows * cols - 1){		
							cells[idx].setCount(size);
							byte buff[] = new byte[size];					
							reader.readBytes(buff);				
							value = new String(buff).toCharArray();
						}else{
							byte[] data = reader.getData();
							if(data != null){					

								int delimPos = -1;
								for(int pos = reader.getPosition(); pos < reader.getSize(); pos++){
									if(data[pos] == (byte)'|'){
										delimPos = pos;			        
										break;
									}
								}

								if(delimPos >= 0){
									delimPos += 0;					
									int count = delimPos - reader.getPosition();

									cells[idx].setCount(count);
									byte buff[] = new byte[count];	
									reader.readBytes(buff);			
									value = new String(buff).toCharArray();


									reader.skipBytes(1);
									size -= count + 1;
								}
								else
									break;
							}else
								break;
						}				
					}
					cells[idx].setChars(value);	
				}		

			}
			result = true;
		}else{
			rows = 0;
			cols = 0;
		}		


		return result;
	}

	public final char[] getText(){
		if(cells != null && rows > 0 && cols > 0)
			return cells[0 * rows + 0].getChars();
		else
			return null;

	}

	public final int getColumns(){
		return cols;
	}

	public final int getRows(){
		return rows;
	}
}
