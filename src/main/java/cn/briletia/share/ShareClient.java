package cn.briletia.share;

public interface ShareClient extends Sharer {
}
