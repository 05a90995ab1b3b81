/*
 * Hash-map key built from a block's two coordinates, so blocks can be looked up by position.
 */
package com.solvevel.android.rm.datamanage;

public class BlockKey{
	
	private int blockX; 											
	private int blockY;
	public void setBlockX(int blockX){
		this.blockX = blockX;
	}
	public void setBlockY(int blockY){
		this.blockY = blockY;
	}
	
	@Override
	public int hashCode(){
		final int prime = 31;
		int result = 1;
		// For (2, 3): 31 * (31 + 2) + 3 = 1026.
		result = prime * result + this.blockX;
		result = prime * result + this.blockY;
		return result;
		
	}
	
	@Override
	public boolean equals(Object object){
		boolean equals = false;
		if(object!=null){
			BlockKey blockKey = (BlockKey)object;
			if(this.blockX==blockKey.blockX){
				if(this.blockY == blockKey.blockY){
					equals = true;
				}
			}
		}
		return equals;
		
	}
	

}
