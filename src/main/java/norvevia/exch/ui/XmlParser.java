/*
 * Pulls pieces out of an XML reply with indexOf and substring on the string, without a real
 * parser. findTagIndex locates the n-th start tag that has a closing tag. getAttributeValue reads
 * a quoted attribute from the tag starting at a given offset, so findTagIndex's result can be
 * passed to it. getElementText returns the trimmed, partly unescaped text of the first element
 * with a given name.
 */
package norvevia.exch.ui;

/**
 * 解析XML从反应中,这里只是做过很简陋的解析
 *
 */
public final class XmlParser
{
	/**
	 * 在result文目中查找特定的元素出现的第N次出现的位置。
	 * @param result	要查找的数据源
	 * @param elem		元素
	 * @param numtimes	第n次出现的元素(从0开始)
	 * @return			返回该元素开始标签的位置，找不到返回-1
	 */
	public static int findTagIndex ( String result, String elem, int numtimes )
	{

		// These hold "<elem" and "</elem>" for the searches below.
		StringBuffer elemb  = new StringBuffer(7);
		StringBuffer endElemb = new StringBuffer(9);
		int index = 0;
    	//没有要查找的元素，返回-1.
    	int elemLength = elem.length();
    	if ( result.length() == 0 || elemLength == 0 ) return -1;
    	
    	if ( numtimes == -1 ) return -1;
    	if ( result.length() > 0 )
    	{
    		elemb.append( '<');
			elemb.append( elem );
			endElemb.append( "</" );
			endElemb.append( elem );
			endElemb.append( ">" );
    	}
    	else
    	{
    		return -3; //没有数据。
    	}
    	
    	while( index < result.length() )
    	{
    		String tmp = result.substring(index);
    		int idx = tmp.indexOf(  elemb.toString() );
    		if ( idx == -1 )
    		{//no  this elem.
    			break;
    		}
    		//有这样的元素，
    		index += idx + elemLength + 1;
    		tmp = result.substring(index);
    		int idx1 = tmp.indexOf( endElemb.toString() );
    		// A start tag without a later closing tag ends the search with -1.
    		if ( idx1 == -1 )
    		{//没有结束标签
    			break;
    		}
    		if ( numtimes  ==  0 )  return index - elemLength - 1;
    		//跳过结束标签
    		index += idx1 + elemLength + 3;
    		numtimes --;
    	}
    	
    	//still no find .
    	return -1;
    		
	}

	/**
	 * 去除头尾的空格。
	 * @param s	被操作的字符串。
	 * @return  去掉空格后的字符串。
	 */
    private static String trimSpaces(String s)
    {
    	// An all-space string shrinks to empty and is returned as such.
    	while (s.length() > 0 && (s.charAt(0) == ' ' || s.charAt(s.length() - 1) == ' '))
    	{
    		// Only ' ' is removed, not tabs or newlines, one character per end on each pass.
    		if (s.charAt(0) == ' ')
    			s = s.substring(1);
    		
    		if (s.length() > 0 && s.charAt(s.length() - 1) == ' ')
    			s = s.substring(0, s.length() - 1);
    	}
    	return s;
    }

    /**
     * 在标签文本中查找属性名的位置（前面是空白，后面可有空白再跟'='），找不到返回-1。
     */
    private static int findAttribute ( String tag, String name )
    {
    	int i = tag.indexOf( name );
    	while ( i != -1 )
    	{
    		int j = i + name.length();
    		while ( j < tag.length() && Character.isWhitespace( tag.charAt( j ) ) ) j++;
    		// A match counts only at the start or after whitespace, then optional whitespace and
    		// '='; in `SessionId="23" Id="5"`, "Id" skips the one inside SessionId.
    		if ( ( i == 0 || Character.isWhitespace( tag.charAt( i - 1 ) ) ) && j < tag.length() && tag.charAt( j ) == '=' )
    			return i;
    		i = tag.indexOf( name, i + 1 );
    	}
    	return -1;
    }
    
    /**
     * 取得对于指定属性的内容 e.g; <request SessionId="23"  RequestType ="GetStocks">
     */
    public static String getAttributeValue ( String doc, int startposition, String elem )
    {
    	String result = ""; 
    	StringBuffer contentToReturn = new StringBuffer();


    	// Only the text from startposition up to the first '>' is searched, so the offset must be
    	// in range and the tag closed, or substring throws.
    	doc = new String(doc.substring(startposition));
    	doc = doc.substring(0,doc.indexOf('>'));
    	
    		if ( -1 == findAttribute( doc, elem ) ) //找不到要数据的内容
			{
    			return result;
    		}
    		else {
    			String temp = doc.substring( findAttribute( doc, elem ) );
    			if ( startposition >= 0 ) {
    				
        			if (temp.indexOf( elem ) != -1 )
            		{
            			// Skips past the opening quote, which assumes the value is in double
            			// quotes.
            			temp = temp.substring( temp.indexOf( '"' ) + 1 );
            			
            			// Characters are copied until the closing quote, so `SessionId="23"`
            			// yields "23".
            			char z =  temp.charAt(0);
            			while ( z != '"'  )
            			{
            				contentToReturn.append( temp.charAt(0) );
            				temp = temp.substring(1);
            				z =  temp.charAt(0);
        				}
            			
            		result = contentToReturn.toString();
            		}
            		else
            		{
            			doc = doc.substring( startposition );
            		}
				}
    			else
    			{
        			result = "";
				}
    		
    	}
    	return result;
		
    	
    }

    
    
    public static String getElementText ( String doc, String elem )
    {
    	String result                        = new String();
    	String searchtext                    = new String();
	    String begintag                      = new String();
	    StringBuffer contentToReturn = new StringBuffer();

	    if(doc.indexOf( elem ) == -1)
		{
			return result;
		}
	    else
	    {
	    	// Drops everything up to and including each '<' until the rest begins with the name,
	    	// emptying doc when no '<' is left.
	    	do{
	    		if ( doc.indexOf( '<' ) == -1 )
	    		{
	    			doc = "";
	    			break;
	    		}
	    		doc = doc.substring( doc.indexOf( '<' ));
				if ( doc.length() == 0 )
					break;
				
				doc = doc.substring(1);
			}
	    	while(!doc.startsWith( elem )); //没有找到相同的，重新查找.
	    	
	    	if ( doc.length() != 0 )
	    	{
		    	// Starts at the '>' ending the start tag, so any attributes are skipped.
		    	searchtext = doc.substring( doc.indexOf( '>'));
		    	
		    	if ( searchtext.length() != 0 )
		    	{
					searchtext = searchtext.substring(1);
					String content = searchtext;
					//檫除回车换行
					if ( searchtext.charAt(0) == '\r' && searchtext.charAt(1) == '\n' )
					{
						content = searchtext.substring( 2 );
					}
					
					//第一次循环的值.
					searchtext = searchtext.substring( searchtext.indexOf( '<'));
			    	while( searchtext.length() != 0 ) {
			    		begintag = searchtext.substring(1);
				    	if ( begintag.charAt(0) == '/' && begintag.substring(1, elem.length() + 1).compareTo( elem ) == 0 )
				    	{ //找到结束标签啦.
							// The close tag's '<' is cut off, and a CRLF before it as well;
							// content "abc\r\n</n>" gives "abc".
							if ( content.indexOf( begintag ) >= 3 && content.charAt( content.indexOf( begintag ) - 3 ) ==  '\r' && content.charAt( content.indexOf( begintag ) - 2 ) == '\n' )
							{
								result = content.substring( 0, content.indexOf( begintag ) - 3 );
							}
							else
							{
								result = content.substring( 0, content.indexOf( begintag ) - 1 );
							}
							break;
				    	}
			    		// Any other tag is skipped, and the walk ends with no result when no '<'
			    		// remains.
			    		searchtext = begintag.substring( begintag.indexOf( '>' ) + 1 );
						if ( searchtext.indexOf( '<' ) == -1 ) break;
						searchtext = searchtext.substring( searchtext.indexOf( '<' ) );
					}
		    	}
	    	}
		}
	    	// Empty text is never passed to trimSpaces.
	    	if(result.length() > 0)
            {
	    		contentToReturn.append( trimSpaces(result) );
            }

	    // Entities are replaced in order &lt;, &gt;, &quot;, &apos;; &amp; is not among them.
	    return unescapeXml(contentToReturn.toString());
    }

    /**
     * change the escaped entities back to characters.
     */
    private static String unescapeXml ( String szBuffer )
    {
        String rgszEntity [] = { "&lt;", "&gt;", "&quot;", "&apos;"};
        String rgzReplace [] = { "<", ">", "\"", "'"};
        String szUnescaped = null;

        // Empty or null input returns null, not an empty string.
        if (szBuffer != null && szBuffer.length() > 0)
        {
            szUnescaped = szBuffer;
            for (int i = 0; i < rgszEntity.length; i++)
            {
                // Each entity is replaced over the whole string before the next one; "a&lt;b&gt;"
                // becomes "a<b&gt;" and then "a<b>".
                int iIndex = szUnescaped.indexOf ( rgszEntity[i] );
                String szOriginal = szUnescaped;
                szUnescaped = "";
                while(iIndex >= 0)
                {
                    szUnescaped += szOriginal.substring(0, iIndex) + rgzReplace[i];
                    szOriginal = szOriginal.substring(iIndex + rgszEntity[i].length());
                    iIndex = szOriginal.indexOf(rgszEntity[i]);
                }
                szUnescaped += szOriginal;
            }
        }
        return szUnescaped;
    }
}
