package gotit;

/**
 * a container for a single item.  It wraps the item, and adds a scale factor in each direction.
 *
 */
public class ScaledLayer extends BaseBox
{
			
		public BaseBox source;
		public boolean useMinScale;
	
		public float xScale;
		public float yScale;
		public int   xIndex;
		public int   yIndex;

		
		// each string holds an index and a scale factor; anything else marks the direction as unused (-1)
		public ScaledLayer(
        		BaseBox box,
        		String sIndex1,
        		String sIndex2,
        		boolean mIsMin
        		)
        {
        			type = box.type;
              source = box;
              useMinScale = mIsMin;
	            float[] indexes1 = null;
  	          float[] indexes2 = null;
  	          
  	          // Null is parsed like an empty string, so it takes the unused path below.
  	          if (sIndex1 == null) sIndex1 = "";       
              indexes1 = Kern.parseScale(sIndex1);

              if (sIndex2 == null) sIndex2 = "";       
              indexes2 = Kern.parseScale(sIndex2);

              
              if (indexes1.length != 2) { xIndex = -1;   }
              else                      { xIndex = (int)indexes1[0]; xScale = indexes1[1]; }

              
              if (indexes2.length != 2) { yIndex = -1;   }
              else                      { yIndex = (int)indexes2[0]; yScale = indexes2[1]; }
              
              
        }            
		
		@Override
		public int getWidth()
    {
     	return source.getWidth();
    }

		@Override
 		public int getHeight()
    {
     	return source.getHeight();
    }

		
		@Override
		public BaseShape transform(LayoutContext ctx)    
		{   		
			

			// The source is transformed first; each scale factor is relative to its resulting
			// width or height.
			BaseShape bs = source.transform(ctx);
			
			//if both scale values are invalid we might as well ignore everything ...
			if ((xIndex == -1) && (yIndex == -1)) 
			{
				  return bs;
			}
			
			// ok, something is valid - now check which of the indices are set

			double SX = 1;
			double SY = 1;
		
			
		  //there is a shortcut here: if one of the indices is -1, then the overall scaling is quickly calculated
			if ((xIndex == -1) || (yIndex == -1))
			{
				
				//one of the indices is active - find out which one and just use that.
				if (xIndex != -1)
				{
					  // With one index set, the same factor goes to both axes, which keeps the
					  // aspect ratio. xScale 0.5, length 200 and width 50 give SX = SY = 2.
					  SX = (xScale*Kern.getLength(xIndex,ctx)) / bs.width;
					  SY = SX; 
				}
				else
				{
					//hmm, yIndex is not -1 or both test wouldn't be here
					  SX = (yScale * Kern.getLength(yIndex,ctx)) / bs.height;
					  SY = SX; 
				}
			}
			else
			{
 				 //the default case: both indices are set.
				 SX = (xScale*Kern.getLength(xIndex,ctx))/bs.width;
				 SY = (yScale*Kern.getLength(yIndex,ctx))/bs.height;
				 if (useMinScale) 
			   {
		       // useMinScale only matters when both indices are set. The smaller factor is used on
		       // both axes, so the box fits both targets.
		       SX = Math.min (SX, SY);
		       SY = SX;
			   }
					  
				
				
			}
			return new ScaledBox(bs,SX,SY);
		}
				
}
