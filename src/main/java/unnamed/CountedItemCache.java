package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a counter per id; the counter is passed to the codec lookup and advanced on each hit.
 *
 */
public final class CountedItemCache {

	private List items = new ArrayList();
	
	public final SessionState acquire(PacketCodec codec, short aid){
		int count = 0;
		int i = 0;
		while(i < items.size()){			
			IntPair pair = (IntPair)items.get(i);
			if(pair.getFirst() == aid){
				count = pair.getSecond();
				break;
			}
			else
				i++;			
		}
	
		// An id seen for the first time gets a new pair at zero, so its first lookup passes count
		// 0.
		if(i == items.size()){
			IntPair pair = new IntPair();  
			pair.setSecond(0);
			pair.setFirst(aid);
			items.add(pair);
		}

		SessionState v = codec.getElement(aid, count);

		// The counter advances only when the codec returns an element; a null result leaves it
		// unchanged for the next call.
		if(v != null){
			i = 0;
			while( i < items.size()){
				IntPair pair = (IntPair)items.get(i);
				if( pair.getFirst() == aid){
					pair.setSecond(pair.getSecond() + 1);
					break;
				}
				i++; 
			}
		}
		return v;	
	}
	


}
