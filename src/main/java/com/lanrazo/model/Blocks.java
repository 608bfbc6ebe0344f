/*
 * Records one block relation between two user ids together with a status flag, layered on Users,
 * with a getter and setter for each field.
 */
package com.lanrazo.model;

public class Blocks extends Users {

	/**
	 * Key string for callers to share; nothing in this class reads it.
	 */
	public static final String BLOCKS_KEY = "blocks";

	private long block_id = 0;
    private long block_my_id = 0;
    private long block_user_id = 0;
    private int is_status_block = 0;
	
	public long getBlockId() {
		return block_id;
	}
	
	public void setBlockId(long block_id) {
		this.block_id = block_id;
	}
	
	public long getBlockMyId() {
		return block_my_id;
	}
	
	public void setBlockMyId(long block_my_id) {
		this.block_my_id = block_my_id;
	}

    public long getBlockUserId() {
        return block_user_id;
    }

    public void setBlockUserId(long block_user_id) {
        this.block_user_id = block_user_id;
    }
	
	public int getIsStatusBlock() {
		return is_status_block;
	}
	
	public void setIsStatusBlock(int is_status_block) {
		this.is_status_block = is_status_block;
	}
}
